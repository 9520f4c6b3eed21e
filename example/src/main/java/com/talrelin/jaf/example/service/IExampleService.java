package com.talrelin.jaf.example.service;

import com.talrelin.jaf.core.interfaces.IService;

/**
 * 示例服务
 */
public interface IExampleService extends IService {

	/**
	 * 问候，已登录时带上登录用户名
	 */
	public String hello(String name);

	/**
	 * 整数除法，除数为0时抛出 ArithmeticException
	 */
	public int divide(int a, int b);
}
