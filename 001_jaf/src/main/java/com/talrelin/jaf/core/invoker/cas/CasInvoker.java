/*
 * Guards another service invoker with a CAS session. Calls to the authenticator service are
 * handled through the CAS delegate, and all other calls are forwarded only when the delegate
 * reports the user as authenticated. Login passes the first argument to the delegate. Logout
 * replays the request on every HTTP service invoker bean before ending the delegate session. Both
 * setDelegate and setInvoker must be called before invoke, since both fields are used without null
 * checks.
 */
package com.talrelin.jaf.core.invoker.cas;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;
import com.talrelin.jaf.core.invoker.http.BaseHttpServiceInvoker;
import com.talrelin.jaf.core.invoker.http.HttpInvokerException;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.core.service.security.AuthenticatorException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CasInvoker implements IServiceInvoker,IInterceptor {
	private static Log logger = LogFactory.getLog(CasInvoker.class);
	private String factoryID="serviceContextFactory.GLOBAL.ID";
	CasDelegate delegate;
	IServiceInvoker dispatchInvoker;
	public void setInvoker(IServiceInvoker invoker) {
		dispatchInvoker = invoker;
	}
	public IServiceResponse invoke(IServiceRequest request) {
		if (logger.isDebugEnabled()) {
			logger.debug("sso Invoke:" + request.getServiceName() + "."
					+ request.getMethodName() + "()");
		}
		// The response comes from the factory named by factoryID and is returned unless the call
		// is forwarded, in which case the downstream response replaces it.
		IServiceResponse response = ServiceContextHelper.getServiceResponse(factoryID);
		if (request.getServiceName().equals(
				"com.talrelin.jaf.core.service.security.IAuthenticator")) {
			// Authenticator methods other than login and logout fall through and return the
			// factory response untouched.
			if (request.getMethodName().equals("login")) {
				// Assumes the first argument of login is an ILoginInfo, or the cast throws
				// ClassCastException.
				ILoginInfo loginInfo = (ILoginInfo) request.getArgs()[0];
				
				try {
					response.setResult(delegate.login(loginInfo));
				} catch (HttpException e) {
					logger.error(e);
					// Transport failures are wrapped and thrown out of invoke.
					throw HttpInvokerException.valueOf(e, null, 0, 0);
				} catch (IOException e) {
					logger.error(e);
					throw HttpInvokerException.valueOf(e, null, 0, 0);
				} catch (AuthenticatorException e) {
					// Authentication failures are set on the response instead, so the caller gets
					// an ordinary failed result.
					response.setThrowable(e);
				}
			} else if(request.getMethodName().equals("logout")){
				// log out of every HTTP service invoker before ending the SSO session
				Map beans=ContextFactory.getApplicationContext().getBeansOfType(BaseHttpServiceInvoker.class);
				for(Iterator i=beans.values().iterator();i.hasNext();){
					BaseHttpServiceInvoker bean=(BaseHttpServiceInvoker)i.next();
					// Each bean gets the same logout request, and a failure is only logged, so it
					// does not stop the loop or the SSO logout.
					IServiceResponse res=bean.invoke(request);
					if(res.isExceptionThrown()){
						logger.info("注销"+bean.getConfig().getHost()+"失败:"+res.getThrowable());
					}else{
						logger.info("注销"+bean.getConfig().getHost()+"成功");
					}
				}
				delegate.logout();
				response.setResult(null);
			}
		} else {
			if(delegate.isCasAuthenticated()){
				
				response=dispatchInvoker.invoke(request);
			}else{
				response.setThrowable(new AuthenticatorException("当前用户未经过单点登录服务器认证，请先登录。"));
			}
		}
		return response;
	}
	
	public void setDelegate(CasDelegate delegate) {
		this.delegate = delegate;
	}
}
