/*
 * Builds a chain from a configured list of interceptors on the first invoke, then forwards each
 * request to the chain's head. List entries given as strings are looked up as beans in the
 * application context and replaced in place; every other entry must already be an interceptor.
 * Each interceptor is linked to the next one, and the last is linked to the invoker given through
 * setInvoker. The invoker field is then replaced by the first interceptor. So setInterceptors and
 * setInvoker must be called before the first invoke; a later setInvoker replaces the chain head
 * itself.
 */
package com.talrelin.jaf.core.invoker.aop.interceptor;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;

public class InterceptorList implements IInterceptor, IServiceInvoker {
	private static Log _logger = LogFactory.getLog(InterceptorList.class);

	/**
	 * Holds bean names or interceptor objects, and initInvoker overwrites the names in place. The
	 * list passed in must therefore accept set().
	 */
	List interceptors;

	IServiceInvoker invoker;

	/**
	 * Checked outside the lock in getInvoker and again inside initInvoker, so concurrent first
	 * calls build the chain once.
	 */
	private boolean notInit = true;

	private String _factoryID = "serviceContextFactory.GLOBAL.ID";

	public InterceptorList() {
	}

	public void setFactoryID(String factory) {
		_factoryID = factory;
	}

	private IServiceInvoker getInvoker() {
		if (notInit)
			initInvoker();
		return invoker;
	}

	/*
	 * Resolves bean names to interceptors and chains them; the last one
	 * delegates to the configured invoker, the first becomes the entry point.
	 */
	private synchronized void initInvoker() {
		if (notInit) {
			// With a null or empty list, no chain is built and requests go straight to the
			// configured invoker.
			if (interceptors != null && interceptors.size() > 0) {
				for (int i = 0; i < interceptors.size(); i++) {
					if (interceptors.get(i) instanceof String) {
						IInterceptor t = (IInterceptor) ContextFactory
								.getApplicationContext().getBean(
										(String) interceptors.get(i));
						interceptors.set(i, t);
					} else if (!(interceptors.get(i) instanceof IInterceptor)) {
						StringBuffer sb = new StringBuffer();
						sb.append("对象:").append(interceptors.get(i));
						sb.append("不是interceptors类型,而是:").append(
								interceptors.get(i).getClass());
						_logger.error(sb.toString());
						// notInit stays true, so the next invoke retries. Entries already resolved
						// by then stay replaced in the list.
						throw new NullInvokerException(sb.toString());
					}
				}
				// For entries A, B and C: A gets B and B gets C here, C gets the configured
				// invoker, and A becomes the head.
				for (int i = 0; i < interceptors.size() - 1; i++) {
					IInterceptor ithis = (IInterceptor) interceptors.get(i);
					IServiceInvoker inext = (IServiceInvoker) interceptors
							.get(i + 1);
					ithis.setInvoker(inext);
				}
				IInterceptor bottom = (IInterceptor) interceptors
						.get(interceptors.size() - 1);
				bottom.setInvoker(invoker);
				invoker = (IServiceInvoker) interceptors.get(0);
			}
			notInit = false;
		}
	}

	public IServiceResponse invoke(IServiceRequest request) {
		if (_logger.isDebugEnabled()) {
			StringBuffer sb = new StringBuffer("调用 Interceptor List,方法: ");
			sb.append(request.getServiceName()).append(".").append(
					request.getMethodName()).append("()");
			_logger.debug(sb.toString());
		}
		IServiceResponse res = null;
		try {
			// A missing invoker is reported inside the response rather than thrown.
			if (getInvoker() == null) {
				_logger.error("未设置下一个Invoker");
				res = ServiceContextHelper.getServiceResponse(_factoryID);
				res.setThrowable(new NullInvokerException("未设置下一个Invoker"));
				return res;
			}
			res = getInvoker().invoke(request);
		} catch (BeansException ex) {
			res = ServiceContextHelper.getServiceResponse(_factoryID);
			res.setThrowable(ex);
		}
		return res;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.talrelin.jaf.core.invoker.aop.IInterceptor#setInvoker(com.talrelin.jaf.core.interfaces.IServiceInvoker)
	 */
	public void setInvoker(IServiceInvoker si) {
		invoker = si;

	}

	/**
	 * @param interceptors
	 *            The interceptors to set.
	 */
	public void setInterceptors(List interceptors) {
		this.interceptors = interceptors;
	}

}
