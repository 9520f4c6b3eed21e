/*
 * A service invoker that hands each request to a TaskManager for asynchronous execution and
 * returns without waiting for the task to finish. The two setters keep the manager's invoker in
 * step, whichever of them is called first.
 */
package com.talrelin.jaf.core.invoker.thread;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadInvoker implements IServiceInvoker,IInterceptor {
	private static Log log = LogFactory.getLog(ThreadInvoker.class);
	protected TaskManager taskManager;

	protected IServiceInvoker invoker;

	private String factoryID = "serviceContextFactory.GLOBAL.ID";

	/**
	 * @param factoryID
	 *            The factoryID to set.
	 */
	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}

	/**
	 * setTaskManager must have been called before this, because the manager is used without a null
	 * check.
	 */
	public IServiceResponse invoke(IServiceRequest request) {
		if (log.isDebugEnabled()) {
		}

		// 将请求生成一个线程任务，放入执行队列中
		taskManager.add(request);
		// The caller gets the response bound to the service context under factoryID, not a result
		// of the queued task.
		return ServiceContextHelper.getServiceResponse(factoryID);

	}

	/**
	 * @param taskManager
	 *            The taskManager to set.
	 */
	public void setTaskManager(TaskManager taskManager) {
		this.taskManager = taskManager;
		if (this.invoker != null)
			this.taskManager.setInvoker(invoker);
	}

	/**
	 * @param invoker
	 *            The invoker to set.
	 */
	public void setInvoker(IServiceInvoker invoker) {
		this.invoker = invoker;
		if (this.taskManager != null)
			this.taskManager.setInvoker(invoker);
	}
}
