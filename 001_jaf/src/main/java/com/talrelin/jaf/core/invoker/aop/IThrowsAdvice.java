/*
 * Defines advice that receives a throwable for error handling.
 */
package com.talrelin.jaf.core.invoker.aop;

import org.aopalliance.aop.Advice;

/**
 * 
 * ThrowsAdvice虚接口，定义出错处理
 */
public interface IThrowsAdvice extends Advice{
    void whenThrowable(Throwable th);
}
