/*
 * Base class for service implementations that keeps the IServiceContext in a thread-local slot
 * instead of an instance field, so calls on different threads see different contexts. The first
 * getServiceContext on a thread with no stored value takes a context from ServiceContextHelper and
 * stores it; later calls on that thread reuse it. Because the ThreadLocal is static, every
 * instance of every subclass shares the slot, so a context set by one service is the one another
 * service sees on the same thread.
 */
package com.talrelin.jaf.core.interfaces.support;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.IRequestExtInfo;
import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceContext;
import com.talrelin.jaf.core.interfaces.IServiceImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractThreadSafeService implements IServiceImpl {
	public Log log = LogFactory.getLog(getClass());

	/**
	 * 通过线程局部变量得到同一业务子系统内部共享的ServiceContext处理类
	 * @return
	 */
	public IServiceContext getServiceContext() {
		IServiceContext context = (IServiceContext) serviceContext.get();
		if (context == null) {
			context = ServiceContextHelper.getServiceContext();
			setServiceContext(context);
		}
		return context;
	}

	/**
	 * Static, so there is one slot per thread for the whole class hierarchy rather than one per
	 * service instance.
	 */
	private static final ThreadLocal serviceContext = new ThreadLocal();

	/**
	 * 通过线程局部变量传递同一业务子系统内部共享的ServiceContext处理类
	 */
	public void setServiceContext(IServiceContext context) {
		serviceContext.set(context);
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
		// A missing request extension info is taken from ServiceContextHelper and stored in the
		// thread's context before the login info is set.
		if (getRequestExtInfo() == null) {
			IRequestExtInfo requestExtInfo = ServiceContextHelper.getRequestExtInfo();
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
		getServiceContext().getResponseExtInfo().setRollBack(rollBack);
	}
	
	public abstract String getServiceDescription();
}
