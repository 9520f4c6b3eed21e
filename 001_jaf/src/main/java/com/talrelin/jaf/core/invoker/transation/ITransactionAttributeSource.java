/*
 * Lookup contract that maps a service request to the Spring transaction attribute used for its
 * invocation.
 */
package com.talrelin.jaf.core.invoker.transation;

import com.talrelin.jaf.core.interfaces.IServiceRequest;

import org.springframework.transaction.interceptor.TransactionAttribute;

/**
 * 事务属性配置接口, 供通过配置文件编辑事务属性
 * 
 */
public interface ITransactionAttributeSource {

    public TransactionAttribute getTransactionAttribute(IServiceRequest request);

}
