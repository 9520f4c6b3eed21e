/*
 * A counting gate that lets at most the configured thread count of callers hold a slot at once.
 * Callers pair getThreadLock with releaseThreadLock, and waiters block on this object's monitor
 * until a release notifies one of them.
 */
package com.talrelin.jaf.core.invoker.http;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadLock {
	private Log _logger = LogFactory.getLog(ThreadLock.class);
	private int curUsedThread = 0;
	BaseHttpServiceInvoker invoker;
	public ThreadLock(BaseHttpServiceInvoker invoker) {
		this.invoker = invoker;
	}
	public synchronized void getThreadLock()
	{
		// The limit is reread on each pass, so a changed thread count applies to callers already
		// waiting.
		while(curUsedThread >= invoker.getConfig().getThreadCount()) {
		try {
			_logger.debug("Waiting ..." + curUsedThread);
				wait();
			_logger.debug("be notified..." + curUsedThread);
			} catch (InterruptedException e) {
				_logger.info("  interrupt..." + curUsedThread);
				// Restores the interrupt flag and passes the wakeup on to another waiter, then
				// fails without taking a slot.
				Thread.currentThread().interrupt();
				notify();
				throw new IllegalStateException("Interrupted while waiting for a thread slot", e);
			}
		}
			curUsedThread++;
	}
	public synchronized void releaseThreadLock() {
		curUsedThread--;
		notify();
		_logger.info(" release....." + curUsedThread);
	}
}
