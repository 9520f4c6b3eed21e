package com.talrelin.jaf.core.interfaces;

import java.util.Map;
import java.util.Set;

/**
 * Property bag for SSO login data, readable one name at a time, as a Map, or as its set of names.
 */
public interface ISSOLoginInfo {
	/**
	 * @return 返回接口ID
	 */
	public String getId();

	/**
	 * 设置属性值
	 */
	public void setProperty(String name, Object value);

	/**
	 * @return Returns value of property
	 */
	public Object getProperty(String name);

	/**
	 * @return Map object
	 */
	public Map describe();

	/**
	 * @return 返回SSO的属性名(String)对象的Set
	 */
	public Set getPropertyNames();

}
