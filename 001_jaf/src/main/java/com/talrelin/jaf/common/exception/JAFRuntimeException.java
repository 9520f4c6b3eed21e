/*
 * Abstract unchecked base whose four constructors pass message and cause straight to
 * RuntimeException, so the standard cause chain and stack trace apply; subclasses must supply
 * getDescription.
 */
package com.talrelin.jaf.common.exception;

/**
 * JAF的进程级异常，在编写系统中应当尽量使用JAFChekcedException，而不使用此异常<br>
 * 但是SCF中的超连接层可以使用此异常<br>
 * 
 */
public abstract class JAFRuntimeException extends RuntimeException
{
	public JAFRuntimeException()
	{
		super();

	}

	public JAFRuntimeException(String message)
	{
		super(message);

	}

	public JAFRuntimeException(String message, Throwable cause)
	{
		super(message, cause);

	}

	public JAFRuntimeException(Throwable cause)
	{
		super(cause);

	}

	/**
	 * 异常描述
	 */
	public abstract String getDescription();

	/**
	 * Overriding: 异常的消息
	 */
	public String getMessage()
	{
		return super.getMessage();
	}

}
