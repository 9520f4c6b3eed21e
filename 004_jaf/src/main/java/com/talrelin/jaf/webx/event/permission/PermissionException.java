package com.talrelin.jaf.webx.event.permission;

/**
 * 没有访问权限时抛出的异常. It is unchecked, so it leaves the JSF lifecycle and the container shows
 * its message (or the error page mapped to it).
 */
public class PermissionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * service: 被拒绝的服务名称(mbean类名 + 方法名), shown after the message.
	 */
	public PermissionException(String service, String message) {
		super(message + " [" + service + "]");
	}
}
