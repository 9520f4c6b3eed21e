/*
 * Unchecked exception for a failed permission check, optionally wrapping a cause, whose
 * description is a fixed permission-check error label.
 */
package com.talrelin.jaf.core.invoker.aop.advice;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

public class AuthorizationException extends JAFNestedRuntimeException {
    private static final long serialVersionUID = -2133943887933215272L;

    public AuthorizationException(String msg, Throwable cause) {
        super(msg, cause);
    }
    
    public AuthorizationException(String msg){
        super(msg);
    }
    
    public String getDescription() {
        return "权限检查错误";
    }
}
