package com.talrelin.jaf.core.invoker.aop;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;

import org.aopalliance.intercept.Interceptor;

/**
 * 
 * AOP拦截器接口
 */
public interface IInterceptor extends Interceptor {
 
 /**
  * 设置Invoker对象
  * @param invoker
  */
 void setInvoker(IServiceInvoker invoker);
}
