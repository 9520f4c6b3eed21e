package com.talrelin.jaf.test.service;

import com.talrelin.jaf.common.exception.JAFNestedCheckedException;
import com.talrelin.jaf.core.interfaces.IService;

/**
 * Test service (an AbstractService): counts the calls that reach it.
 */
public interface IHelloService extends IService {

	/**
	 * "hello <name> #<calls>", followed by the user when a login is held.
	 */
	public String hello(String name);

	/**
	 * Always throws HelloException, nesting a cause.
	 */
	public String fail(String msg) throws HelloException;

	/**
	 * "rollback" sets the rollback flag, "error" throws IllegalStateException; returns mode.
	 */
	public String save(String mode);

	public class HelloException extends JAFNestedCheckedException {
		private static final long serialVersionUID = 1L;

		public HelloException(String msg, Throwable cause) {
			super(msg, cause);
		}

		public String getDescription() {
			return "hello failed";
		}
	}
}
