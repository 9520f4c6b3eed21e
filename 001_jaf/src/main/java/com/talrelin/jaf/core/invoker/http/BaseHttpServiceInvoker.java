/*
 * Routes each service request to a server path and transport, and keeps per-thread or per-instance
 * session ids and a cache of which service methods skip authentication. Subclasses implement
 * invoke and the two transports; invokeDispatchWithServiceKind chooses between them by service and
 * method name. The static threadLock must be created through afterPropertiesSet before any
 * dispatch, and it is taken and released around every dispatch. Failures do not propagate from
 * dispatch: they come back inside a response built from factoryID.
 */
package com.talrelin.jaf.core.invoker.http;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKey;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.StringUtils;

public abstract class BaseHttpServiceInvoker implements InitializingBean, IServiceInvoker {
    private static Log logger = LogFactory.getLog(BaseHttpServiceInvoker.class);

    protected HttpConfig config = null;

    /**
     * Set to null after a logout call; nothing else in this class assigns it.
     */
    protected SecretKey secretKey;

    /**
     * Maps "service.method" to a Boolean; both outcomes are stored, so later edits to the config's
     * list don't change a pair already looked up.
     */
    protected Map authorizedServiceCache = Collections.synchronizedMap(new HashMap());

    /**
     * Static, so all instances share it, and each afterPropertiesSet call replaces it with one
     * built for that instance.
     */
    protected static ThreadLock threadLock = null;

    /**
     * Holds the session id only when config is multi-user; otherwise usessionId is used.
     */
    private ThreadLocal sessionId = new ThreadLocal();

    /** 单用户模式下的会话ID */
    protected String usessionId = null;

    /**
     * Key passed to ServiceContextHelper to build the response returned on failure.
     */
    protected String factoryID = "serviceContextFactory.GLOBAL.ID";

    /**
   * 处理服务请求，把服务请求分发到各种具体的调用方式上.(HTTP/HTTPS)
   */
    public abstract IServiceResponse invoke(IServiceRequest request);

    protected abstract IServiceResponse invokeHttp(IServiceRequest request, String action);

    protected abstract IServiceResponse invokeHttps(IServiceRequest request, String action);

    protected IServiceResponse invokeDispatchWithServiceKind(IServiceRequest request) {
        IServiceResponse response;
        threadLock.getThreadLock();
        try {
            // Login info is cleared on every request before it is routed.
            request.getRequestExtInfo().setLoginInfo(null);
            String serviceName = request.getServiceName();
            String methodName = request.getMethodName();
            if (serviceName.equals("com.talrelin.jaf.core.service.security.IAuthenticator")) {
                if (methodName.equals("login")) {
                    // The old session id is dropped before login, and login is the only call that
                    // may go over HTTPS.
                    storeSessionId(null);
                    if (config.isSecure()) {
                        response = invokeHttps(request, "/login");
                    } else {
                        response = invokeHttp(request, "/login");
                    }
                } else if (methodName.equals("logout")) {
                    response = invokeHttp(request, "/logout");
                    // Cleared only after the logout call returns; if invokeHttp throws, the catch
                    // skips these lines and both stay set.
                    secretKey = null;
                    storeSessionId(null);
                } else {
                    response = invokeHttp(request, "/service");
                }
            } else if (isDefaultAuthorizedService(serviceName, methodName)) {
                response = invokeHttp(request, "/authorized");
            } else {
                response = invokeHttp(request, "/service");
            }
        } catch (Throwable e) {
            logger.error(e);
            response = ServiceContextHelper.getServiceResponse(factoryID);
            response.setThrowable(e);
            response.setResponseExtInfo(ServiceContextHelper.getResponseExtInfo(factoryID));
            return response;
        } finally {
            // Runs on both the normal and the error path, after the catch has built its response.
            threadLock.releaseThreadLock();
        }
        return response;
    }

    /**
     * Must run before invokeDispatchWithServiceKind, which otherwise throws NullPointerException
     * on the null static lock.
     */
    public void afterPropertiesSet() throws Exception {
        threadLock = new ThreadLock(this);
    }

    public void setConfig(HttpConfig config) {
        this.config = config;
    }

    protected boolean isDefaultAuthorizedService(String serviceName, String methodName) {
        // Example: service a.IFoo and method bar give key a.IFoo.bar; a null service name becomes
        // the text null.
        String key = String.valueOf(serviceName) + "." + methodName;
        Object cachedValue = this.authorizedServiceCache.get(key);
        if (cachedValue != null) {
            return((Boolean)cachedValue).booleanValue();
        }
        // The list is parsed on each cache miss; a null list gives an empty set, so the pair is
        // cached as false.
        Set matchSet = StringUtils.commaDelimitedListToSet(this.config.getDefaultAuthorizedService());
        for (Iterator it = matchSet.iterator(); it.hasNext();) {
            String mappedName = (String) it.next();
            if (StringUtil.regularMatch(serviceName, methodName, mappedName)) {
                this.authorizedServiceCache.put(key, Boolean.TRUE);
                return true;
            }
        }
        this.authorizedServiceCache.put(key, Boolean.FALSE);
        return false;
    }

    protected boolean isDefaultAuthorizedService(IServiceRequest request) {
        return isDefaultAuthorizedService(request.getServiceName(), request.getMethodName());
    }

    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }

    public HttpConfig getConfig() {
        return this.config;
    }

    public String fetchSessionId() {
        // Per-thread when multi-user, else one id shared by all threads using this instance.
        if (config.isMultiUser()) {
            return (String) sessionId.get();
        }
        return usessionId;
    }

    public String composeSessionIdString() {
        // Gives ";jsessionid=null" when no id is stored.
        return ";jsessionid=" + fetchSessionId();
    }

    /**
     * 多用户模式下按线程保存会话ID，否则保存在实例上.
     */
    protected void storeSessionId(String sessionid) {
        if (config.isMultiUser()) {
            sessionId.set(sessionid);
        } else {
            usessionId = sessionid;
        }
    }
}
