/*
 * Contract for refreshing screen definitions, either per request or all at once, and for clearing
 * the cache; each operation may throw RefreshException.
 */
package com.talrelin.jaf.core.interfaces;

import com.talrelin.jaf.core.invoker.aop.interceptor.RefreshException;

public interface IRefresh {
	/**
	 * 刷新指定请求对应的画面定义
	 */
	public abstract void refresh(IServiceRequest request) throws RefreshException;

	/**
	 * 刷新全部画面定义
	 */
	public abstract void refreshAll() throws RefreshException;

	/**
	 * 清空缓存
	 */
	public abstract void clear() throws RefreshException;
}
