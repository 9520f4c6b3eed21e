/*
 * A reusable worker thread sleeps in 100 ms steps and waits on its own monitor while suspended.
 * Once woken it runs the Runnable placed in task, then clears task, marks itself suspended again
 * and returns itself to the ObjectPool held in hook. The stop flag is checked only at the top of
 * each loop.
 */
package com.talrelin.jaf.common.threadpool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.ObjectPool;

/**
 * 这个thread可以实现定制的task；
 * 
 */
public class TaskThread extends Thread {
	static Log log = LogFactory.getLog(TaskThread.class);
	Runnable task;
	boolean suspended = true;

	boolean stop = false;

	ObjectPool hook;

	static int SLEEP_PERIOD = 100; // milliseconds

	static int id = 0;

	public TaskThread() {
		super("taskThread " + id);
		id++;
		log.debug("TaskThread Created:" + this.getName());
	}

	public void run() {
		log.debug("thread begin run");
		while (true) {
			if (isStop())
				break;
			try {
				sleep(SLEEP_PERIOD);
				synchronized (this) {
					while (isSuspended()) {
						// Leaves only when notified or interrupted; an interrupt is caught below
						// and the loop goes on.
						wait();
					}
				}
			} catch (InterruptedException ignore) {
				log.debug("thread assumed");
			}
			if (task != null) {
				try {
					task.run();
					log.debug("task done:" + task);
				} catch (RuntimeException re) {
					// Only RuntimeExceptions are caught; the thread still clears its task and
					// returns to the pool afterwards.
					log.error("执行task时出错-task:" + task + re);
				}
				task = null;
				setSuspended(true);
				try {
					if (hook != null)
						hook.returnObject(this);
				} catch (Exception e) {
					log.error("向ObjectPool returnObject时出错：" + e);
				}
			}
		}
	}
	
	public Runnable getTask() {
		return task;
	}

	public void setTask(Runnable task) {
		this.task = task;
	}

	public boolean isStop() {
		return stop;
	}

	public void setStop(boolean stop) {
		this.stop = stop;
	}

	public boolean isSuspended() {
		return suspended;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public ObjectPool getHook() {
		return hook;
	}

	public void setHook(ObjectPool hook) {
		this.hook = hook;
	}
}
