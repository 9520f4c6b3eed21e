package com.talrelin.jaf.core.interfaces;

/**
 * 调用服务分发器的入口接口
 * 规定了ServiceInvoker必须实现这个接口方法
 */
public interface IServiceInvoker {
	/**
	 * 执行ServiceRequest定义的方法
	 * 
	 * @param req
	 *            ，执行请求对象
	 * @return 执行请求响应对象，包括返回结果，或者是其他执行异常
	 */
	public IServiceResponse invoke(IServiceRequest req);
}
