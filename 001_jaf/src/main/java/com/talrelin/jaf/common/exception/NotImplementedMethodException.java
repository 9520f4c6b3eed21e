/*
 * Unchecked exception whose message names the class and method that has no implementation; the two
 * static helpers either return it or throw it.
 */
package com.talrelin.jaf.common.exception;

public class NotImplementedMethodException extends JAFNestedRuntimeException
{

	private static final long serialVersionUID = -9211042797533565057L;

	public NotImplementedMethodException(String message)
	{
		super(message);
	}

	public static NotImplementedMethodException getInstance()
	{
		// Frame 0 is this helper itself, so frame 1 is its caller, whose class and method names go
		// into the message.
		StackTraceElement[] es = new Throwable().getStackTrace();
		String str = "";
		str = es[1].getClassName() + "类未实现" + es[1].getMethodName() + "方法";
		return new NotImplementedMethodException(str);

	}

	public static void throwInstance()
	{
		StackTraceElement[] es = new Throwable().getStackTrace();
		String str = "";
		str = es[1].getClassName() + "类未实现" + es[1].getMethodName() + "方法";
		throw new NotImplementedMethodException(str);

	}

	public String getDescription()
	{
		return "未实现所请求的方法";
	}
}
