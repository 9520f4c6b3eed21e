/*
 * Schedules service requests onto pooled task threads. When concurrent is zero, add borrows a
 * thread and hands it the request at once. Otherwise add only queues the request, and a daemon
 * monitor thread started by the constructor drains the queue about once per SLEEP_PERIOD while the
 * active count stays below concurrent. Each handoff turns the request into a pipeline task,
 * attaches the current invoker and wakes the suspended thread under that thread's monitor.
 * processedTask is updated under this manager's lock because both paths change it.
 */
package com.talrelin.jaf.core.invoker.thread;

import com.talrelin.jaf.common.threadpool.TaskThread;
import com.talrelin.jaf.common.threadpool.TaskThreadPool;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.invoker.thread.task.ITaskPipeline;
import com.talrelin.jaf.core.invoker.thread.task.ListTaskPipeline;
import com.talrelin.jaf.core.invoker.thread.task.RunnableTaskInterceptor;

import java.util.NoSuchElementException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TaskManager {
    static Log log = LogFactory.getLog(TaskManager.class);

    ITaskPipeline taskPipeline;

    TaskThreadPool taskThreadPool;

    IServiceInvoker invoker;

    int concurrent;

    static int SLEEP_PERIOD = 1000;

    boolean statistic = true;

    int processedTask = 0;

    int time = 0;

    public TaskManager() {
        this(0);
    }

    public TaskManager(int concurrent) {
        taskPipeline = new ListTaskPipeline();
        taskThreadPool = new TaskThreadPool();
        this.concurrent = concurrent;
        
		// Only queued mode needs the monitor, and as a daemon it does not keep the JVM alive.
		if (concurrent != 0) {
            taskThreadPool.setWhenExhaustedAction((byte) 2);
            MonitorThread mt = new MonitorThread();
            mt.setDaemon(true);
            mt.start();
        }
    }

    public void add(IServiceRequest req) {
        if (concurrent != 0)
            taskPipeline.add(req);// 等待有空闲线程出现
        else {
        	//有空闲线程立即执行
            try {
                // The thread is borrowed before the request is queued, so a failed borrow leaves
                // the request unqueued and only logged.
                TaskThread tt = (TaskThread) taskThreadPool.borrowObject();
                // The request passes through the pipeline only so that it comes back as a
                // RunnableTaskInterceptor that a task thread can run.
                this.taskPipeline.add(req);
                RunnableTaskInterceptor task = this.taskPipeline.pop();
                // The invoker is read when the task is scheduled, so setInvoker must be called
                // before requests are added.
                task.setInvoker(invoker);
                // The task and the resume flag are set while holding the thread's monitor, so both
                // are in place before notify wakes a thread waiting on it.
                synchronized (tt) {
                    tt.setTask(task);
                    tt.setSuspended(false);
                    tt.notify();
                    synchronized (TaskManager.this) {
                        processedTask++;
                    }
                    log.debug("sheduling task:" + req);
                }
			//调试信息输出
			if (log.isDebugEnabled() && statistic) {
				StringBuffer buf = new StringBuffer();
				buf.append("pool    active:" + taskThreadPool.getNumActive() + "--idle:" +
				taskThreadPool.getNumIdle());
				log.debug(buf.toString());
			}
            } catch (Exception e) {
                log.error("调试任务时出错", e);
            }

        }

    }

    /**
	 * 线程调度线程
	 * 该线程根据setting检测系统负载为当前忙线程数，未执行任务数
	 * 并进行统计输出
	 */
    class MonitorThread extends Thread {
        public void run() {
            while (true) {
                try {
                    // An interrupted sleep is swallowed, and this pass still goes on to drain the
                    // queue.
                    sleep(SLEEP_PERIOD);
                    time += SLEEP_PERIOD;
                    // With SLEEP_PERIOD at 1000, time runs 1000, 2000, 3000 and so on, so this
                    // check passes on every cycle.
                    if (time % 1000 == 0) {
						// 输出状态信息
						if (log.isDebugEnabled() && statistic) {
                        StringBuffer buf = new StringBuffer();
                            buf.append("processed task:" + processedTask + "  "
								+ "--to do task:" + taskPipeline.size());
                        log.debug(buf.toString());
                        buf.setLength(0);
                            buf
								.append("pool    active:" + taskThreadPool.getNumActive() + "--idle:" +
							taskThreadPool.getNumIdle());
                        log.debug(buf.toString());
					}
                    }
                } catch (InterruptedException e1) {
                }
                try {
					// 每秒加入足够的worker进入任务状态
                    while (taskPipeline.size() > 0 && (taskThreadPool.getNumActive() < concurrent)) {
                        // 有空闲线程立即执行
                        TaskThread tt = (TaskThread) taskThreadPool.borrowObject();
                        RunnableTaskInterceptor task = taskPipeline.pop();
                        task.setInvoker(invoker);
                        synchronized (tt) {
                            tt.setTask(task);
                            tt.setSuspended(false);
                            tt.notify();
                            synchronized (TaskManager.this) {
                                processedTask++;
                            }
                            log.debug("sheduling task:" + task);
                        }
					}
                } catch (NoSuchElementException e1) {

                } catch (Exception e) {
                    log.error("调试任务时出错", e);
                }
            }

        }

    }

    public boolean isStatistic() {
        return statistic;
    }

    public void setStatistic(boolean statistic) {
        this.statistic = statistic;
    }

    public IServiceInvoker getInvoker() {
        return invoker;
    }

    public void setInvoker(IServiceInvoker invoker) {
        this.invoker = invoker;
    }

    public ITaskPipeline getTaskPipeline() {
        return taskPipeline;
    }

    public void setTaskPipeline(ITaskPipeline taskPipeline) {
        this.taskPipeline = taskPipeline;
    }

    public TaskThreadPool getTaskThreadPool() {
        return taskThreadPool;
    }

    public void setTaskThreadPool(TaskThreadPool taskThreadPool) {
        this.taskThreadPool = taskThreadPool;
    }

}
