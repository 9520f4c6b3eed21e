/*
 * Defines advice run after a service call returns, given the request and the response, which can
 * report a thrown exception.
 */
package com.talrelin.jaf.core.invoker.aop;

import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;

import org.aopalliance.aop.Advice;

/**
 * 
 * AfterAdvice虚接口，定义后调用
 */
public interface IAfterAdvice extends Advice{
    void afterReturn(IServiceRequest request,
            IServiceResponse response);
}
