/*
 * Records an HttpServletRequest per thread in a shared map keyed by the current thread's name, so
 * getRequest returns what setRequest last stored under that name. Passing null removes the entry,
 * and both methods lock on the map and log at debug level.
 */
package com.talrelin.jaf.core.invoker.handler.web;

import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 提供给服务端使用的类，方便设置服务端的 HttpServletRequest
 */
public class HttpServletRequestManager {
    public static Log log = LogFactory.getLog(HttpServletRequestManager.class);

    static Map requests = new WeakHashMap();

    public static void  setRequest(HttpServletRequest request){
        // Threads that share a name also share one entry.
        String threadKey = Thread.currentThread().getName();
        if(request != null){
            // Tags the request with the thread name it was registered under.
            request.setAttribute(".thread.request.key.ROOT",threadKey);
        }
        synchronized (requests){
            if(request == null){
                requests.remove(threadKey);
            }else{
                requests.put(threadKey, request);
            }
        }
        if(log.isDebugEnabled()){
            log.debug("set:" + threadKey + " " + request);
        }
    }
    public static HttpServletRequest getRequest(){
        String threadKey = Thread.currentThread().getName();
        HttpServletRequest ret = null;
        synchronized(requests){
            ret = (HttpServletRequest)requests.get(threadKey);
        }
        if(log.isDebugEnabled()){
            log.debug("get:" + threadKey + " " + ret);
        }
        return ret;
    }

}
