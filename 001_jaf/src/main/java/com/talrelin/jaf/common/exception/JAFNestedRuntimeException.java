/*
 * Unchecked counterpart of the nested checked exception: it holds its cause in its own field,
 * settable after construction, and treats a cause equal to itself as absent when building the
 * message, printing traces and walking the chain in contains. Unlike the checked base, getCause
 * returns the field unchanged, even a self-reference.
 */
package com.talrelin.jaf.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * 
 * An exception that provides information on a nested exception.
 * 
 */
public abstract class JAFNestedRuntimeException extends RuntimeException implements INestedException {

	private Throwable cause = null;

	/**
	 * NestedRuntimeException constructor comment.
	 * 
	 * @param msg
	 *            java.lang.String
	 */
	public JAFNestedRuntimeException(String msg)
	{
		super(msg);
	}

	/**
	 * 
	 * @param msg
	 *            java.lang.String
	 * @param cause
	 *            java.lang.Throwable
	 */
	public JAFNestedRuntimeException(String msg, Throwable cause)
	{
		super(msg);
		this.cause = cause;
	}

	public Throwable getCause()
	{
		return cause;
	}

	public void setCause(Throwable exp)
	{
		cause = exp;

	}

	/** This method is Override. */
	public String getMessage()
	{
		// The result is the message followed by a separator and the cause's class name, for
		// example java.io.IOException; a null message shows as the text null.
		StringBuffer msg = new StringBuffer();
		msg.append(super.getMessage());
		if (cause != null && cause != this)
		{
			msg.append("; 包含的错误:").append(cause.getClass().getName());
		}
		return msg.toString();
	}

	/**
	 * Overriding.
	 * 
	 * @param ps
	 *            PrintStream
	 */
	public void printStackTrace(PrintStream ps)
	{
		if (cause == null || cause == this)
		{
			super.printStackTrace(ps);
		}
		else
		{
			ps.println(this);
			cause.printStackTrace(ps);
		}
	}

	/** This method is Override. */
	public void printStackTrace(PrintWriter pw)
	{
		if (cause == null || cause == this)
		{
			super.printStackTrace(pw);
		}
		else
		{
			pw.println(this);
			cause.printStackTrace(pw);
		}
	}

	/**
	 * 
	 * @param causeType
	 *            java.lang.Class
	 */
	public boolean contains(Class causeType)
	{
		if (causeType == null)
		{
			return false;
		}
		Throwable _cause = this;
		while (_cause != null)
		{
			if (causeType.isInstance(_cause))
			{
				return true;
			}
			else if (_cause instanceof JAFNestedRuntimeException)
			{
				Throwable next = ((JAFNestedRuntimeException) _cause).getCause();
				// getCause here can return the exception itself, so the walk stops on a
				// self-reference; the chain is followed only through this class, and a cause of
				// another type ends it after its own isInstance test.
				_cause = (next == _cause) ? null : next;
			}
			else
			{
				_cause = null;
			}
		}
		return false;
	}

	/**
	 * 异常描述
	 */
	public abstract String getDescription();

}
