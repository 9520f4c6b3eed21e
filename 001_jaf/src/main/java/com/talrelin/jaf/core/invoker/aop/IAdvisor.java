/*
 * Declares an interceptor that holds configured advice names and exposes its before, after and
 * throws advice arrays.
 */
package com.talrelin.jaf.core.invoker.aop;

/**
 * 
 * AOP拦截器接口
 * <p>
 * <ul>
 * <li>拦截器通过 getBeforeAdvices获取BeforeAdvices,通过getAfterAdvices获取AfterAdvices</li>
 * </ul>
 */
public interface IAdvisor extends IInterceptor {

 void setAdviceNames(String[] advice);

 String[] getAdviceNames();
 IBeforeAdvice[] getBeforeAdvices();

 IAfterAdvice[] getAfterAdvices();

 IThrowsAdvice[] getThrowsAdvices();
    
}
