/*
 * Forwards each call on a service proxy to an IServiceInvoker by filling the current context's
 * service request with the service name, method name, parameter types and arguments. It returns
 * the response's result or rethrows the throwable the response carries. A rollback flag in the
 * response is only logged and does not change the outcome.
 */
package com.talrelin.jaf.core.invoker.handler;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 动态代理模式的服务调用，是Jaf Server调用服务Service的一种方式。<br>
 * Request Obejct=ServiceName,MethodName,Args[];(核心)
 */

@SuppressWarnings({"unchecked", "rawtypes"})
public class ServiceInvocationHandler implements InvocationHandler {

	private static Log _logger = LogFactory
			.getLog(ServiceInvocationHandler.class);

	private String serviceName = null;

	// Null when the handler is built with the name only. It is then filled from the context bean
	// on the first invoke and kept for later calls on this handler.
	IServiceInvoker invoker = null;

	public ServiceInvocationHandler(String serviceName) {
		this.serviceName = serviceName;
	}

	public ServiceInvocationHandler(String serviceName, IServiceInvoker invoker) {
		this.serviceName = serviceName;
		this.invoker = invoker;
	}

	/**
	 * 进行Service 服务层调用.
	 * 
	 * @param proxy
	 *            Service接口
	 * @param method
	 *            接口的方法
	 * @param args
	 *            服务调用的参数
	 * @return 服务返回值
	 * @throws Throwable
	 */
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {

		// The request comes from ServiceContextHelper and is not created here, so the setters
		// below overwrite whatever service, method and arguments it held before.
		IServiceRequest serviceRequest = ServiceContextHelper
				.getServiceRequest();
		// 这里需要对Request 进行一次填充。满足ServiceInvoker的需要.
		serviceRequest.setServiceName(serviceName);
		serviceRequest.setMethodName(method.getName());
		serviceRequest.setParamTypes(method.getParameterTypes());
		// For an interface method with no parameters the proxy passes args as null, and it is
		// handed on unchanged.
		serviceRequest.setArgs(args);

		if (invoker == null) {
			invoker = (IServiceInvoker) ContextFactory.getApplicationContext()
					.getBean("handlerServiceInvoker.GLOBAL.ID");
		}

		// A failure reported inside the response is turned into a thrown exception below. A
		// rollback flag alone still lets the result be returned.
		IServiceResponse response = invoker.invoke(serviceRequest);

		// 判断是否需要回滚.
		if (response.getResponseExtInfo().isRollBack()) {

			_logger.info("方法:" + serviceRequest.getServiceName() + "."
					+ serviceRequest.getMethodName() + "()提示需要回滚，但没有回滚处理。");

		}

		if (response.isExceptionThrown()) {
			Throwable throwable = response.getThrowable();
			_logger.error("调用异常：" + throwable.getMessage());
			// Rethrowing the original throwable lets a checked exception declared on the interface
			// method reach the caller as is, while an undeclared checked one is wrapped by the
			// proxy in UndeclaredThrowableException.
			throw throwable;
		}
		Object ret = response.getResult();

		return ret;
	}
}
