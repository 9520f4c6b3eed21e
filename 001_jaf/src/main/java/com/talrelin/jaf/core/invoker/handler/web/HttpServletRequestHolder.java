/*
 * Keeps an HttpServletRequest per thread in a ThreadLocal, so server code can store it with
 * setRequest and read it back later on the same thread with getRequest.
 */
package com.talrelin.jaf.core.invoker.handler.web;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 提供给服务端使用的类，方便设置服务端的 HttpServletRequest
 */
public class HttpServletRequestHolder {
    public static Log log = LogFactory.getLog(HttpServletRequestHolder.class);

    private final static ThreadLocal requests = new ThreadLocal();

    public static void setRequest(HttpServletRequest request) {
        requests.set(request);
    }

    public static HttpServletRequest getRequest() {
        return (HttpServletRequest) requests.get();
    }
}
