/*
 * Base class for service implementations that keeps one IServiceContext per instance and reaches
 * the request login data and the response rollback flag through it. Unless a caller has injected a
 * context with setServiceContext, it is taken lazily from ServiceContextHelper on first use. Each
 * helper method goes through getServiceContext, so the same context object serves every call on an
 * instance until it is replaced.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceContext;
import com.talrelin.jaf.core.interfaces.IServiceImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractService implements IServiceImpl {
	public Log log = LogFactory.getLog(getClass());

	/**
	 * Null until injected or first read; it is package-private, so classes in this package can
	 * also set it directly.
	 */
	IServiceContext serviceContext = null;

	/**
	 * 得到同一业务子系统内部共享的ServiceContext处理类
	 * 
	 * @return
	 */
	public IServiceContext getServiceContext() {
		if (serviceContext == null) {
			serviceContext = ServiceContextHelper.getServiceContext();
		}
		return serviceContext;
	}	
	
	/**
	 * 设置同一业务子系统内部共享的ServiceContext处理类
	 */
	public void setServiceContext(IServiceContext serviceContext) {
		this.serviceContext = serviceContext;
	}

	/**
	 * 得到ServiceContext对象内部请求扩展信息对象
	 * 请求扩展信息是指由ServiceProxy从系统上下文放入到ServiceContext对象内容的信息
	 * 以便于实现Service方法中可以访问系统上下文信息
	 * 
	 * @return
	 */
	protected IRequestExtInfo getRequestExtInfo() {
		return getServiceContext().getRequestExtInfo();
	}

	/**
	 * 得到ServiceContext对象的内部响应扩展信息对象
	 * 响应扩展信息是指由Service方法实现类构造的需要返回给
	 * ServiceProxy，由ServiceProxy放入系统上下文的信息
	 * 以便于实现Service方法中可以设置系统上下文信息
	 * 
	 * @return
	 */
	protected IResponseExtInfo getResponseExtInfo() {
		return getServiceContext().getResponseExtInfo();
	}

	/**
	 * LoginInfo是系统内部使用的用户登陆授权信息
	 * 在ServiceProxy中LoginInfo来自系统上下文
	 * 在Service方法实现的内部，LoginInfo来自于ServiceContext
	 * 
	 * @return
	 */
	protected ILoginInfo getLoginInfo() {
		return getServiceContext().getRequestExtInfo().getLoginInfo();
	}

	/**
	 * LoginInfo是系统内部使用的用户登陆授权信息
	 * 在ServiceProxy中LoginInfo来自于系统上下文，并由系统上下文产生
	 * 在Service方法实现的内部，LoginInfo来自于ServiceContext
	 */
	public void setLoginInfo(ILoginInfo loginInfo) {
		// When the context has no request extension info, one is taken from ServiceContextHelper
		// and stored before the login info is set, so callers need not prepare it.
		if (getRequestExtInfo() == null) {
			IRequestExtInfo requestExtInfo = ServiceContextHelper
					.getRequestExtInfo();
			getServiceContext().setRequestExtInfo(requestExtInfo);
		}
		getRequestExtInfo().setLoginInfo(loginInfo);
	}

	/**
	 * 设置本次Service方法是否需要数据库回滚
	 * 
	 * @param rollBack
	 *            true 需要回滚，false 不需要回滚
	 */
	protected void setRollBack(boolean rollBack) {
		// Unlike setLoginInfo, no response extension info is created here; the context must
		// already hold one, or the call throws NullPointerException.
		getServiceContext().getResponseExtInfo().setRollBack(rollBack);
	}
	
	public abstract String getServiceDescription();
	
}
