/*
 * Session bean whose invoking logic comes from AbstractSessionBeanInvoker; it only stores the
 * container's SessionContext and leaves the remove, activate and passivate callbacks empty.
 */
package com.talrelin.jaf.test.service;

import com.talrelin.jaf.core.invoker.ejb.AbstractSessionBeanInvoker;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * The stateless session bean an application deploys behind IServiceInvokerSlsbRemote.
 */
public class ServiceInvokerBean extends AbstractSessionBeanInvoker implements SessionBean {

	private SessionContext sessionContext;

	public SessionContext getSessionContext() {
		return sessionContext;
	}

	public void setSessionContext(SessionContext sessionContext) {
		this.sessionContext = sessionContext;
	}

	public void ejbRemove() {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}
}
