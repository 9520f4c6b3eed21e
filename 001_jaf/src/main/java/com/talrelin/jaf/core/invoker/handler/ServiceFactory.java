/*
 * Builds JDK dynamic proxies over service interfaces and rejects, with a RuntimeException, any
 * class not assignable to IService. The cached getters look in the shared map first and create and
 * store a proxy only on a miss, so repeated calls return the same proxy instance. Each getter
 * picks its own handler type. The no-cache getter builds a fresh proxy bound to an invoker the
 * caller supplies.
 */
package com.talrelin.jaf.core.invoker.handler;

import com.talrelin.jaf.core.interfaces.IService;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;

import java.lang.reflect.InvocationHandler;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ServiceFactory {
	// Shared by all cached getters; the web, webx and flex getters add their kind to the key.
	private static Map _proxyCache = Collections.synchronizedMap(new HashMap());

	/**
	 * 用接口名作为索引获取代理对象的快速方法.
	 * 
	 * @param serviceClass 服务接口
	 * @return 代理对象
	 */
	public static IService getService(Class serviceClass) {
		// Keys the cache by the interface's fully qualified name, so later calls with the same
		// class return the stored proxy.
		return getService(serviceClass, serviceClass.getName());

	}

	/**
	 * 获取代理对象
	 * 
	 * @param serviceClass 服务接口
	 * @param serviceName 服务名,作为缓存的索引
	 * @return 代理对象
	 */
	public static IService getService(Class serviceClass, String serviceName) {

		// A hit returns the stored proxy without looking at serviceClass, so a call reusing a
		// serviceName with a different interface receives the proxy built for the first interface.
		Object proxy = _proxyCache.get(serviceName);
		if (proxy == null) {
			if (IService.class.isAssignableFrom(serviceClass)) {
				// The handler gets only the name here, so it resolves its invoker from the
				// application context on its first call.
				InvocationHandler handler = new ServiceInvocationHandler(serviceName);
				// The proxy implements only serviceClass and is defined in the handler's class
				// loader, so serviceClass must be visible from that loader or Proxy throws
				// IllegalArgumentException.
				proxy = java.lang.reflect.Proxy.newProxyInstance(
						ServiceInvocationHandler.class.getClassLoader(),
						new Class[] { serviceClass }, handler);
				_proxyCache.put(serviceName, proxy);
				return (IService) proxy;
			}
			throw new RuntimeException("Service类别错误!" + serviceName + "未继承IService接口");
		}
		return (IService) proxy;
	}

	/**
	 * 获取一个动态代理,不使用缓冲区
	 * 
	 * @param serviceClass 服务接口
	 * @param invoker 服务调用器
	 * @return 代理对象
	 */
	public static IService getServiceNoCache(Class serviceClass, IServiceInvoker invoker) {

		String _name = serviceClass.getName();

		// Nothing is stored in the cache, so each call yields a distinct proxy whose handler uses
		// the given invoker instead of the context bean.
		if (IService.class.isAssignableFrom(serviceClass)) {
			InvocationHandler handler = new ServiceInvocationHandler(_name,
					invoker);
			return (IService) java.lang.reflect.Proxy.newProxyInstance(
					ServiceInvocationHandler.class.getClassLoader(),
					new Class[] { serviceClass }, handler);
		}

		throw new RuntimeException("Service类别错误!" + _name + "未继承IService接口");
	}

	/**
	 * 获取Web方式调用的代理对象.
	 * 
	 * @param serviceClass 服务接口
	 * @return 代理对象
	 */
	public static IService getServiceWeb(Class serviceClass) {

		String _name = serviceClass.getName();

		// For a class named a.B the key is "web:a.B", which keeps this entry apart from the plain
		// "a.B" entry made by getService.
		Object proxy = _proxyCache.get("web:" + _name);
		if (proxy == null) {
			if (IService.class.isAssignableFrom(serviceClass)) {
				InvocationHandler handler = new WebServiceInvocationHandler(
						_name);

				proxy = java.lang.reflect.Proxy
						.newProxyInstance(
								WebServiceInvocationHandler.class
										.getClassLoader(), new Class[] { serviceClass },
								handler);
				_proxyCache.put("web:" + _name, proxy);
				return (IService) proxy;
			}
			throw new RuntimeException("Service类别错误!" + _name + "未继承IService接口");
		}
		return (IService) proxy;
	}

	// Same steps as the web getter, but with a webx handler stored under the "webx:" prefix.
	public static IService getServiceWebx(Class serviceClass) {

		String _name = serviceClass.getName();

		Object proxy = _proxyCache.get("webx:" + _name);
		if (proxy == null) {
			if (IService.class.isAssignableFrom(serviceClass)) {
				InvocationHandler handler = new WebxServiceInvocationHandler(
						_name);

				proxy = java.lang.reflect.Proxy
						.newProxyInstance(
								WebxServiceInvocationHandler.class
										.getClassLoader(), new Class[] { serviceClass },
								handler);
				_proxyCache.put("webx:" + _name, proxy);
				return (IService) proxy;
			}
			throw new RuntimeException("Service类别错误!" + _name + "未继承IService接口");
		}
		return (IService) proxy;
	}

	/**
	 * 按服务名获取Flex客户端调用的代理对象.
	 * 
	 * @param serviceName 服务接口的类名
	 * @return 代理对象
	 */
	public static IService getServiceFlex(String serviceName) {

		Object proxy = _proxyCache.get("flex:" + serviceName);
		Class serviceClass = null;
		try {
			// Runs on every call, hit or miss, so a name that cannot be loaded always fails, with
			// the ClassNotFoundException replaced by a RuntimeException naming the service.
			serviceClass = Class.forName(serviceName);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException("Service类别错误! 无法加载" + serviceName);
		}
		if (proxy == null) {
			if (IService.class.isAssignableFrom(serviceClass)) {
				InvocationHandler handler = new WebFlexServiceInvocationHandler(
						serviceName);

				proxy = java.lang.reflect.Proxy
						.newProxyInstance(
								WebFlexServiceInvocationHandler.class
										.getClassLoader(), new Class[] { serviceClass },
								handler);
				_proxyCache.put("flex:" + serviceName, proxy);
				return (IService) proxy;
			}
			throw new RuntimeException("Service类别错误!" + serviceName + "未继承IService接口");
		}
		return (IService) proxy;
	}

}
