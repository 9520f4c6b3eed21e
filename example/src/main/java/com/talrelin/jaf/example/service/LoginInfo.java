/*
 * Keeps username, password and any other attributes as entries of one map, so the named accessors
 * and the generic property methods read and write the same data; getId answers the username.
 */
package com.talrelin.jaf.example.service;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.ISSOLoginInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 示例登录信息：属性 username、password，同时可作为单点登录的登录信息
 */
public class LoginInfo implements ILoginInfo, ISSOLoginInfo {

	private static final long serialVersionUID = 1L;

	private Map properties = new HashMap();

	public LoginInfo() {
	}

	public LoginInfo(String username, String password) {
		setUsername(username);
		// A null password is still stored as an entry, so "password" then appears among the
		// property names.
		setPassword(password);
	}

	public String getUsername() {
		return (String) getProperty("username");
	}

	public void setUsername(String username) {
		setProperty("username", username);
	}

	public String getPassword() {
		return (String) getProperty("password");
	}

	public void setPassword(String password) {
		setProperty("password", password);
	}

	public String getId() {
		return getUsername();
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public Map describe() {
		// Copies the map, so changes to the returned map leave this object unchanged.
		return new HashMap(properties);
	}

	public Set getPropertyNames() {
		// The live key set of the backing map, which follows later setProperty calls.
		return properties.keySet();
	}
}
