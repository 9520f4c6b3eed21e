/*
 * Checked exception base that keeps its own cause field instead of handing it to the Throwable
 * constructor, so getCause, both printStackTrace overloads and contains all read that field;
 * setCause can replace it after construction. A cause equal to this exception is reported as no
 * cause.
 */
package com.talrelin.jaf.common.exception;

import java.io.PrintStream;
import java.io.PrintWriter;

public abstract class JAFNestedCheckedException extends Exception implements INestedException
{

	private Throwable cause = null;

	public JAFNestedCheckedException(String msg)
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
	public JAFNestedCheckedException(String msg, Throwable cause)
	{
		super(msg);
		this.cause = cause;
	}

	public Throwable getCause()
	{
		// Returning null for a self-reference stops contains from looping on an exception that
		// names itself as its cause.
		return (cause == this ? null : cause);
	}

	/** This method is Override. */
	public String getMessage()
	{
		String msg = super.getMessage();
		return msg;
	}

	/**
	 * Overriding.
	 * 
	 * @param ps
	 *            PrintStream
	 */
	public void printStackTrace(PrintStream ps)
	{
		if (getCause() == null)
		{
			super.printStackTrace(ps);
		}
		else
		{
			// With a cause, only this exception's toString line is printed, then the cause's full
			// trace; this exception's own frames are left out.
			ps.println(this);
			cause.printStackTrace(ps);
		}
	}

	/** This method is Override. */
	public void printStackTrace(PrintWriter pw)
	{
		if (getCause() == null)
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
			else if (_cause instanceof JAFNestedCheckedException)
			{
				_cause = ((JAFNestedCheckedException) _cause).getCause();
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

	public void setCause(Throwable exp)
	{
		cause = exp;

	}

}
