/*
 * Implements the example service; hello reads the caller's login info from the service base class.
 */
package com.talrelin.jaf.example.service;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.support.AbstractService;

/**
 * 示例服务实现
 */
public class ExampleService extends AbstractService implements IExampleService {

	public String hello(String name) {
		ILoginInfo info = getLoginInfo();
		// Only a LoginInfo adds the username; other or absent login info gives the plain greeting.
		if (info instanceof LoginInfo)
			return "Hello, " + name + " (" + ((LoginInfo) info).getUsername() + ")";
		return "Hello, " + name;
	}

	public int divide(int a, int b) {
		// b = 0 throws ArithmeticException; Integer.MIN_VALUE / -1 overflows and returns
		// Integer.MIN_VALUE.
		return a / b;
	}

	public String getServiceDescription() {
		return "示例服务";
	}
}
