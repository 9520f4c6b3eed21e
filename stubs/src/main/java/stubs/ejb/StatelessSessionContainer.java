/*
 * Stand-in for an EJB container (no container is rebuilt here). It hosts one stateless session
 * bean and plays the container's part towards it and its remote client: the remote reference (a
 * proxy of the bean's remote interface; arguments and results are passed by value, as over RMI)
 * and the bean's javax.ejb.SessionContext (setRollbackOnly/getRollbackOnly). Each call runs as
 * one container-managed transaction; getRollbackOnly() afterwards tells how the last one ended.
 * A RuntimeException or Error from the bean marks it rollback-only and reaches the client as a
 * RemoteException, as for a system exception in a real container.
 */
package stubs.ejb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public class StatelessSessionContainer implements InvocationHandler {

	private Object bean;

	private boolean rollbackOnly = false;

	/** Only the rollback methods are served; the other SessionContext methods are not hosted. */
	private final SessionContext sessionContext = (SessionContext) Proxy.newProxyInstance(
			SessionContext.class.getClassLoader(), new Class[] { SessionContext.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("setRollbackOnly")) {
						rollbackOnly = true;
						return null;
					} else if (method.getName().equals("getRollbackOnly")) {
						return Boolean.valueOf(rollbackOnly);
					} else if (method.getName().equals("toString")) {
						return "SessionContext of " + bean;
					}
					throw new IllegalStateException(method.getName() + " is not hosted by this container");
				}
			});

	/**
	 * Deploys the bean; an EJB 2 style bean gets its SessionContext here.
	 */
	public void setBean(Object bean) throws RemoteException {
		this.bean = bean;
		if (bean instanceof SessionBean) {
			((SessionBean) bean).setSessionContext(sessionContext);
		}
	}

	public SessionContext getSessionContext() {
		return sessionContext;
	}

	/**
	 * The remote reference a client gets for the bean, e.g. from a JNDI lookup.
	 */
	public Object getRemote(Class remoteInterface) {
		return Proxy.newProxyInstance(remoteInterface.getClassLoader(), new Class[] { remoteInterface }, this);
	}

	/**
	 * A remote call: the method of the same name and parameter types runs on the bean.
	 */
	public synchronized Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		rollbackOnly = false;
		try {
			Method target = bean.getClass().getMethod(method.getName(), method.getParameterTypes());
			return copy(target.invoke(bean, (Object[]) copy(args)));
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			if (t instanceof RuntimeException || t instanceof Error) {
				rollbackOnly = true;
				throw new RemoteException("Session bean failed: " + t, t);
			}
			throw t;
		}
	}

	/** Pass by value: a serialized copy. */
	private static Object copy(Object o) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}
}
