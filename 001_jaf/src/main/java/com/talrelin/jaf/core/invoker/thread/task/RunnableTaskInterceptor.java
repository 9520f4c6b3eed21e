/*
 * Runs a service request on a worker thread. setInvoker and setRequest must both be called before
 * the task is handed to a thread, and run then passes the request to the invoker. A failure
 * reported in the response is only logged, because run cannot return a result to whoever started
 * the thread.
 */
package com.talrelin.jaf.core.invoker.thread.task;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 线程任务：在工作线程中通过invoker调用请求的服务
 */
public class RunnableTaskInterceptor implements IInterceptor, Runnable {

	private static Log log = LogFactory.getLog(RunnableTaskInterceptor.class);

	private IServiceInvoker invoker;

	private IServiceRequest request;

	public void setInvoker(IServiceInvoker invoker) {
		this.invoker = invoker;
	}

	public void setRequest(IServiceRequest request) {
		this.request = request;
	}

	public void run() {
		IServiceResponse response = invoker.invoke(request);
		// A null response counts as nothing to report. An exception thrown by invoke itself is not
		// caught here and ends the run.
		if (response != null && response.isExceptionThrown()) {
			log.error("任务执行失败:" + request, response.getThrowable());
		}
	}
}
