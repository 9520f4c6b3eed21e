/*
 * Calls one method of a service bean by reflection and returns its outcome wrapped in an
 * IServiceResponse instead of throwing. The bean is fetched from the Spring application context by
 * the request's service name, and the same name is loaded as a class to find the public method.
 * For beans that implement IServiceImpl, a service context is attached before the call, carries
 * the request's ext info in and the response ext info out, and is cleared in the finally block.
 * Each response comes from ServiceContextHelper under factoryID, and every failure is stored on it
 * with setThrowable.
 */
package com.talrelin.jaf.core.invoker.bean;

import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IService;
import com.talrelin.jaf.core.interfaces.IServiceContext;
import com.talrelin.jaf.core.interfaces.IServiceImpl;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;

public class BeanServiceInvoker implements IServiceInvoker {

	private static Log _logger = LogFactory.getLog(BeanServiceInvoker.class);

	/**
	 * When true, each catch block also passes the exception itself to the logger's debug call, so
	 * its stack trace can be logged.
	 */
	private boolean debugMode = false;

	/**
	 * Key used for both the context lookup and every response lookup in invoke, so changing it
	 * affects both.
	 */
	private String factoryID = "serviceContextFactory.GLOBAL.ID";
	/**
	 * 设定 服务上下文工厂的标识
	 */
	public void setFactoryID(String factory){
		this.factoryID = factory;
	}
    
    /**
     * 根据 服务请求信息调用 Service对象，
     * 返回一个IServiceResponse，如果调用过程中产生异常，则response.getThrowable()会被设置.
     * 
     * 若 Service对象没有 ServiceContext，则通过 ServiceContextHelper 按 factoryID 获得一个；
     * 调用结束后 Service对象的 ServiceContext 会被清空。
     */
	public IServiceResponse invoke(IServiceRequest request) {
		// Guard skips building the message string when debug logging is off.
		if(_logger.isDebugEnabled()){
			_logger.debug(new StringBuffer("Bean Invok, 方法: ")
			.append(request.getServiceName()).append(".").append(request.getMethodName()).append("()").toString());
		}
		IServiceResponse response  = null;
		IService service = null;
		try{
			service = (IService)ContextFactory.getApplicationContext().getBean(request.getServiceName());
			if(service instanceof IServiceImpl){
				IServiceContext context = ((IServiceImpl)service).getServiceContext();
				// A context is only fetched when the bean has none, so a context set on the bean
				// beforehand is used and then cleared in the finally block.
				if(context==null){	
					context = ServiceContextHelper.getServiceContext(factoryID);
					((IServiceImpl)service).setServiceContext(context);
				}
				 // Request ext info is written on every call, even when the context already
				 // existed.
				 context.setRequestExtInfo(request.getRequestExtInfo());
			}
			String methodName = request.getMethodName();
			Class[] argsTypes = request.getParamTypes();
			Object[] args = request.getArgs();
			// The service name must be both a bean id and a fully qualified class name. getMethod
			// matches only public methods with exactly these parameter types, e.g. paramTypes
			// {String.class} finds find(String) but not find(Object).
			Method invokedMethod = Class.forName( request.getServiceName() ).getMethod(methodName, argsTypes);
			Object result = invokedMethod.invoke(service, args);
			// The response is only created after the call returns, so on success it never holds a
			// throwable.
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setResult(  result  );
			if(service instanceof IServiceImpl){
				response.setResponseExtInfo( ((IServiceImpl)service).getServiceContext().getResponseExtInfo() );
			}
		}catch(InvocationTargetException e){
			// The target exception is unwrapped, so callers get the service's own exception rather
			// than the reflection wrapper.
			Throwable throwable = e.getTargetException();
			_logger.info(new StringBuffer("调用的 Serice Impl抛出异常:").append(request.getServiceName()).append(".").append(request.getMethodName()).append("() throws ").append(throwable.getMessage()).toString());
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(throwable);
			// The service is non-null here because the reflective call was reached.
			if(service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(BeansException e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			// The service may be null here when getBean itself threw, hence the null check before
			// reading its context.
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(SecurityException e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(IllegalArgumentException e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(NoSuchMethodException e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(ClassNotFoundException e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(IllegalAccessException e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(RuntimeException e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}catch(Error e){
			_logger.error(e);
			if(isDebugMode()){
				_logger.debug("调用的 Serice Impl抛出异常:",e);
			}
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(BeanInvokeException.valueOf(e,request));
			if(service!=null && service instanceof IServiceImpl){
				IResponseExtInfo extInfo = ((IServiceImpl)service).getServiceContext().getResponseExtInfo();
				response.setResponseExtInfo( extInfo );
			}
			return response;
		}finally{
			// This runs after each catch block has already copied the response ext info, so
			// clearing the context here does not lose it. It also means the next invoke fetches a
			// fresh context.
			if(service!=null && service instanceof IServiceImpl){
				((IServiceImpl)service).setServiceContext( null );
			}
		}
		// Only the success path reaches this line, since every catch block returns its own
		// response.
		return response;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

}
