/*
 * After-advice that, when a call ended with an exception implementing INestedException, logs that
 * exception's cause at error level and then detaches the cause from it. It runs synchronized on
 * the advice instance, and any Exception raised inside is logged rather than thrown back to the
 * caller.
 */
package com.talrelin.jaf.core.invoker.aop.advice;

import com.talrelin.jaf.common.exception.INestedException;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.invoker.aop.IAfterAdvice;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ClearNestedExceptionAdvice implements IAfterAdvice {
    private static Log _logger = LogFactory.getLog(ClearNestedExceptionAdvice.class);
    
    public synchronized void afterReturn(IServiceRequest request,
            IServiceResponse response) {
        if(_logger.isDebugEnabled())_logger.debug("调用 Clear Nested Exception AfterAdvice,方法: " + request.getServiceName() + "." + request.getMethodName() + "()");
        try {
            if (response.isExceptionThrown()) {
                if (response.getThrowable() instanceof INestedException) {
                    INestedException nested = (INestedException) response.getThrowable();
                    _logger.error("清除 Nested Exception!", nested.getCause());
                    // The cause is cleared only after logging, so its stack trace is still
                    // recorded once before the exception goes on without it.
                    nested.setCause(null);                    
                }
            }
        } catch (Exception e) {                   
            _logger.error("调用 Clear Nested Exception AfterAdvice,出错: " + e.getMessage(), e);
        }
    }

}
