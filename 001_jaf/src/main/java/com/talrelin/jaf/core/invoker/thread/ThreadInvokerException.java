/*
 * Wraps a failed service invocation in a runtime exception that records which service method was
 * being called. Both constructors build a "service.method()" label from the request. The valueOf
 * factories pick a fixed message for each reflection or Spring bean failure type and keep the
 * original exception as the cause. getDescription puts that label into a readable error line.
 */
package com.talrelin.jaf.core.invoker.thread;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;
import com.talrelin.jaf.core.interfaces.IServiceRequest;

import org.springframework.beans.BeansException;

public class ThreadInvokerException extends JAFNestedRuntimeException {

    private static final long serialVersionUID = 2705034602023673224L;

    /**
     * Set once in each constructor; a null request fails with NullPointerException there, before
     * the exception is complete.
     */
    String serviceMethodName;

    public ThreadInvokerException(String msg, Throwable e, IServiceRequest request) {
        super(msg, e);
        // For service "OrderService" and method "save" this yields "OrderService.save()"; a null
        // name is appended as the text "null" by StringBuffer.
        serviceMethodName = new StringBuffer().append(request.getServiceName()).append(".").append(request
            .getMethodName()).append("()").toString();
    }

    public ThreadInvokerException(String msg, IServiceRequest request) {
        super(msg);
        serviceMethodName = new StringBuffer().append(request.getServiceName()).append(".").append(request
            .getMethodName()).append("()").toString();
    }

    /**
     * The overload is chosen by the argument's static type at compile time, so an exception held
     * in a broader variable such as Exception cannot reach these factories.
     */
    public static ThreadInvokerException valueOf(IllegalAccessException ex, IServiceRequest request) {
        ThreadInvokerException bie = new ThreadInvokerException("没有 Service 的调用权限.", ex, request);
        return bie;
    }

    public static ThreadInvokerException valueOf(ClassNotFoundException ex, IServiceRequest request) {
        ThreadInvokerException bie = new ThreadInvokerException("调用的服务Class不存在.", ex, request);
        return bie;
    }

    public static ThreadInvokerException valueOf(NoSuchMethodException ex, IServiceRequest request) {
        ThreadInvokerException bie = new ThreadInvokerException("调用方法不存在.", ex, request);
        return bie;
    }

    public static ThreadInvokerException valueOf(IllegalArgumentException ex, IServiceRequest request) {
        ThreadInvokerException bie = new ThreadInvokerException("调用参数不正确.", ex, request);
        return bie;
    }

    public static ThreadInvokerException valueOf(SecurityException ex, IServiceRequest request) {
        ThreadInvokerException bie = new ThreadInvokerException("Service 调用安全异常.", ex, request);
        return bie;
    }

    public static ThreadInvokerException valueOf(BeansException be, IServiceRequest request) {
        ThreadInvokerException bie = new ThreadInvokerException("调用的服务初始化异常.", be, request);
        return bie;
    }

    /**
     * With the label "OrderService.save()", the result is that label between a fixed prefix and
     * suffix.
     */
    public String getDescription() {
        return new StringBuffer("调用 ").append(serviceMethodName).append(" 错误").toString();
    }
}
