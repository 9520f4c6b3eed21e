package com.talrelin.jaf.core.invoker.http;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;

/**
 * Http浏览器的服务调用器.
 * 
 */
public class HttpServiceInvoker extends AbstractHttpServiceInvoker implements IServiceInvoker {
}
