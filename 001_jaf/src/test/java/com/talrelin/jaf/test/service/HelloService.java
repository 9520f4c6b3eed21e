/*
 * Test service. hello greets with a running call count and the current login. fail always throws a
 * HelloException wrapping an IllegalStateException. save returns its mode, sets the rollback flag
 * first, or throws, depending on the mode.
 */
package com.talrelin.jaf.test.service;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.support.AbstractService;

public class HelloService extends AbstractService implements IHelloService {

	/**
	 * Per-instance counter; for example, the second hello("a") without a login returns "hello a
	 * #2".
	 */
	private int calls = 0;

	public String hello(String name) {
		// the login comes from the request, through the service context the invoker set
		ILoginInfo user = getLoginInfo();
		calls++;
		return "hello " + name + " #" + calls + (user == null ? "" : " " + user);
	}

	public String fail(String msg) throws HelloException {
		throw new HelloException(msg, new IllegalStateException("cause of " + msg));
	}

	public String save(String mode) {
		if ("rollback".equals(mode)) {
			// Still returns "rollback" normally; only the flag differs from a plain save.
			setRollBack(true);
		} else if ("error".equals(mode)) {
			throw new IllegalStateException(mode);
		}
		return mode;
	}

	public String getServiceDescription() {
		return "hello";
	}
}
