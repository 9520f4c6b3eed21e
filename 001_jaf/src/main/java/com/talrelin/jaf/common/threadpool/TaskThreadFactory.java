package com.talrelin.jaf.common.threadpool;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * 用于TaskThread创建的的Factory
 * 
 *
 */

public class TaskThreadFactory extends BasePoolableObjectFactory {
	public Object makeObject() throws Exception {
		TaskThread t = new TaskThread();
		// Started at creation; it stays suspended until given a task.
		t.start();
		return t;
	}

	/**
	 * Sets the stop flag and wakes the thread if it is waiting; the thread ends at its next loop check.
	 */
	public void destroyObject(Object o) throws Exception {
		TaskThread t = (TaskThread)o;
		t.setStop(true);
		t.interrupt();
	}
}
