/*
 * JSF bean whose getters call the example service, looked up anew through ServiceFactory on each
 * call, with the name and divisor the page sets.
 */
package com.talrelin.jaf.example.web;

import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.example.service.IExampleService;

/**
 * JSF 托管 bean：经 ServiceFactory.getServiceWebx 调用示例服务，登录信息取自 JSF 请求的 HttpSession
 */
public class GreetingBean {

	private String name;

	private String divisor;

	private IExampleService getExampleService() {
		return (IExampleService) ServiceFactory.getServiceWebx(IExampleService.class);
	}

	public String getGreeting() {
		return getExampleService().hello(name);
	}

	public int getQuotient() {
		// A divisor of "7" gives 100 / 7 = 14; "0" reaches the service and throws
		// ArithmeticException; null or non-numeric text throws NumberFormatException here.
		return getExampleService().divide(100, Integer.parseInt(divisor));
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDivisor(String divisor) {
		this.divisor = divisor;
	}
}
