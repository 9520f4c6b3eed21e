package com.talrelin.jaf.test.service;

import com.talrelin.jaf.core.interfaces.support.AbstractThreadSafeService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class EchoService extends AbstractThreadSafeService implements IEchoService {

	/** Names of the threads that ran echo, for callers that do not wait. */
	public static final BlockingQueue THREADS = new LinkedBlockingQueue();

	public String echo(String text) {
		THREADS.add(Thread.currentThread().getName());
		return getRequestExtInfo() == null ? null : text;
	}

	public String getServiceDescription() {
		return "echo";
	}
}
