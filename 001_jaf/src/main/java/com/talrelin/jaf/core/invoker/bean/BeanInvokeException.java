/*
 * Runtime exception for failures while invoking a service bean. It records the target as
 * "service.method()" taken from the request. The valueOf overloads choose a fixed message from the
 * static type of the caught throwable. getDescription builds its text from the recorded name.
 */
package com.talrelin.jaf.core.invoker.bean;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;
import com.talrelin.jaf.core.interfaces.IServiceRequest;

import org.springframework.beans.BeansException;

public class BeanInvokeException extends JAFNestedRuntimeException {
	private static final long serialVersionUID = -3619909732697319885L;

	/**
	 * Built as service name, ".", method name, "()". For example, service "order" and method
	 * "save" give "order.save()".
	 */
	String serviceMethodName;

	public static BeanInvokeException valueOf(Error error, IServiceRequest request) {
		return new BeanInvokeException("Service抛出系统错误.", error, request);
	}

	public static BeanInvokeException valueOf(RuntimeException error, IServiceRequest request) {
		return new BeanInvokeException("Service抛出运行时异常.", error, request);
	}

	public static BeanInvokeException valueOf(IllegalAccessException error, IServiceRequest request) {
		return new BeanInvokeException("没有 Service 的调用权限.", error, request);
	}

	public static BeanInvokeException valueOf(ClassNotFoundException error, IServiceRequest request) {
		return new BeanInvokeException("调用的服务Class不存在.", error, request);
	}

	public static BeanInvokeException valueOf(NoSuchMethodException error, IServiceRequest request) {
		return new BeanInvokeException("调用方法不存在.", error, request);
	}

	/**
	 * IllegalArgumentException and SecurityException are also RuntimeExceptions. Java picks this
	 * more specific overload only when the argument's static type is the subclass. A value typed
	 * as RuntimeException gets the generic runtime message.
	 */
	public static BeanInvokeException valueOf(IllegalArgumentException error, IServiceRequest request) {
		return new BeanInvokeException("调用参数不正确.", error, request);
	}

	public static BeanInvokeException valueOf(SecurityException error, IServiceRequest request) {
		return new BeanInvokeException("Service 调用安全异常.", error, request);
	}

	public static BeanInvokeException valueOf(BeansException error, IServiceRequest request) {
		return new BeanInvokeException("调用的服务初始化异常.", error, request);
	}

	public BeanInvokeException(String msg, Throwable e, IServiceRequest request) {
		super(msg, e);
		// The request is read right away, so a null request throws a NullPointerException here.
		serviceMethodName = request.getServiceName() + "." + request.getMethodName() + "()";
	}

	public BeanInvokeException(String message, IServiceRequest request) {
		super(message);
		serviceMethodName = request.getServiceName() + "." + request.getMethodName() + "()";
	}

	/**
	 * For the example name, this gives "调用 order.save() 错误".
	 */
	public String getDescription() {
		return "调用 " + serviceMethodName + " 错误";
	}
}
