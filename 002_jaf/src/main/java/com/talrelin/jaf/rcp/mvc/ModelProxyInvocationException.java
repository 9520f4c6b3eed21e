/*
 * Unchecked exception for failed calls to model methods, with or without a wrapped cause.
 * getDescription returns a fixed text.
 */
package com.talrelin.jaf.rcp.mvc;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

/**
 * 模型代理类中出现调用异常
 */
public class ModelProxyInvocationException extends JAFNestedRuntimeException {

    private static final long serialVersionUID = 3479955812804895554L;

    public ModelProxyInvocationException(String msg, Throwable ex) {
        super(msg, ex);
    }
    
    public ModelProxyInvocationException(String msg) {
        super(msg);
    }
    
    public String getDescription() {
        return "调用model方法出现异常";
    }

}
