/*
 * Adapts one static GenericObjectPool of TaskThreads, built by TaskThreadFactory, to the
 * ObjectPool interface, and every instance shares that pool. Borrowing stamps the thread with this
 * wrapper as its hook, so the thread hands itself back through returnObject after its task.
 */
package com.talrelin.jaf.common.threadpool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * 对ObjectPool的封装；
 *
 * 用于TaskThread的池化，TaskThread由TaskThreadFactory的makeObject方法创建；
 * 
 */

public class TaskThreadPool implements ObjectPool {

	/**
	 * At most 8 threads are lent at once, a borrower blocks with no time limit when all are out,
	 * and up to 8 idle threads are kept.
	 */
	static GenericObjectPool _pool = new GenericObjectPool(new TaskThreadFactory(), 8,
			GenericObjectPool.WHEN_EXHAUSTED_BLOCK, -1, 8, 0, false, false, -1, 3, 1800000, false);
	static Log log = LogFactory.getLog(TaskThreadPool.class);

	public void addObject() throws Exception {
		_pool.addObject();
	}

	public Object borrowObject() throws Exception {
		Object o = _pool.borrowObject();
		if (o instanceof TaskThread)
			((TaskThread) o).setHook(this);
		return o;
	}

	public void clear() throws Exception, UnsupportedOperationException {
		_pool.clear();
	}

	public void close() throws Exception {
		_pool.close();
	}

	public void invalidateObject(Object o) throws Exception {
		_pool.invalidateObject(o);
	}

	public void returnObject(Object o) throws Exception {
		_pool.returnObject(o);

	}

	public int getNumActive() {
		return _pool.getNumActive();
	}

	public int getNumIdle() {
		return _pool.getNumIdle();
	}

	public void setFactory(PoolableObjectFactory factory) throws IllegalStateException {
		_pool.setFactory(factory);
	}

	public void setWhenExhaustedAction(byte action) {
		_pool.setWhenExhaustedAction(action);
	}

}
