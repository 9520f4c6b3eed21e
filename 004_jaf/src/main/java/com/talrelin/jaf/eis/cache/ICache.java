package com.talrelin.jaf.eis.cache;

/**
 * 缓存接口.
 */
public interface ICache {

	/**
	 * 取得缓存的对象, null when the key is not cached.
	 */
	public Object get(String key);

	/**
	 * 放入缓存.
	 */
	public void put(String key, Object value);
}
