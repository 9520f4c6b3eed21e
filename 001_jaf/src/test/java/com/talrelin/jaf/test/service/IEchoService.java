package com.talrelin.jaf.test.service;

import com.talrelin.jaf.core.interfaces.IService;

/**
 * Test service (an AbstractThreadSafeService).
 */
public interface IEchoService extends IService {

	/**
	 * Returns text when the service sees the caller's request info in its context.
	 */
	public String echo(String text);
}
