/*
 * Defines advice run before a service call, given only the request.
 */
package com.talrelin.jaf.core.invoker.aop;

import com.talrelin.jaf.core.interfaces.IServiceRequest;

import org.aopalliance.aop.Advice;

/**
 * 
 * BeforeAdvice虚接口，定义前调用
 */
public interface IBeforeAdvice extends Advice {
    void beforeInvoke(IServiceRequest request);
}
