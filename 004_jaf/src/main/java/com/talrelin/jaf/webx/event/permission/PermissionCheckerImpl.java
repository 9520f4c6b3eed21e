/*
 * Permission checker that logs each requested service name at info level and grants every request.
 */
package com.talrelin.jaf.webx.event.permission;

import com.talrelin.jaf.core.interfaces.ILoginInfo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 这是个例子
 */
public class PermissionCheckerImpl implements IPermissionChecker {

	private static Log _logger = LogFactory
			.getLog(PermissionCheckerImpl.class);

	public boolean validate(ILoginInfo loginInfo, String service) {
		_logger.info(service);
		return true;
	}

}
