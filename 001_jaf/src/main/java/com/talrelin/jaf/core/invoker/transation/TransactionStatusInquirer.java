/*
 * Keeps a per-thread transaction flag in a ThreadLocal: setTransactionExisting stores true or
 * false for the calling thread, and isTransactionExisting reads it back. Each thread sees only its
 * own value, so the setter and the query must run on the same thread for the answer to reflect the
 * setter.
 */
package com.talrelin.jaf.core.invoker.transation;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 查询当前线程事务状态：当前线程开启事务，该状态为true；否则为false.
 */

public class TransactionStatusInquirer {
	/**
	 * 当前线程事务状态
	 */
	static ThreadLocal tranState = new ThreadLocal();
	private static Log LOG = LogFactory.getLog(TransactionStatusInquirer.class);
	/**
	 * 开始事务，设置事务状态
	 * @param te 设置事务状态
	 */
	public static void setTransactionExisting(boolean te) {
		if (te) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuffer("transaction begin in Thread ")
						.append(Thread.currentThread()).toString());
			}
			tranState.set(Boolean.TRUE);
		} else {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuffer("transaction over in Thread ")
						.append(Thread.currentThread()).toString());
			}
			tranState.set(Boolean.FALSE);
		}
	}
	/**
	 * 查询当前线程事务状态
	 * @return true 表示当前线程开启事务，其他false.
	 */
	public static boolean isTransactionExisting() {
		// A thread that never called the setter has no stored value, which is reported as false.
		if (tranState.get() == null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuffer("transaction state in Thread ")
						.append(Thread.currentThread()).append(" is false").toString());
			}
			return false;
		}else{
			if (LOG.isDebugEnabled()) {
				LOG.debug(new StringBuffer("transaction state in Thread ")
						.append(Thread.currentThread()).append(" is ").append(tranState.get()).toString());
			}
			return ((Boolean)tranState.get()).booleanValue();
		}
		
	}
}
