package com.talrelin.jaf.common.exception;

/**
 * JAF业务异常<br>
 * SCF中Service层抛出异常时，应该使用JAFCheckedException<br>
 * SCF中DAO层异常应当转化为JAFCheckedException抛出<br>
 * 根据JAF中对异常分层的约定，所有SCF服务层的检查期异常，都应当继承该异常，例如
 * 
 * <pre>
 * public class SystemNotAvailableFault extends JAFCheckedException
 * {
 * 
 * 	public SystemNotAvailableFault()
 * 	{
 * 		super();
 * 
 * 	}
 * 
 * 	public SystemNotAvailableFault(String message)
 * 	{
 * 		super(message);
 * 
 * 	}
 * 
 * 	public SystemNotAvailableFault(String message, Throwable cause)
 * 	{
 * 		super(message, cause);
 * 
 * 	}
 * 
 * 	public SystemNotAvailableFault(Throwable cause)
 * 	{
 * 		super(cause);
 * 
 * 	}
 * 
 * 	public String getDescription()
 * 	{
 * 		return "系统不遇用";
 * 	}
 * }
 * </pre>
 * 
 * InnerException应当尽量使用内部的异常，这样方便一些统计的工具识别
 * 
 */
public abstract class JAFCheckedException extends Exception
{
	/**
	 * Constructors pass straight through to Exception, so the standard cause chain applies.
	 * Subclasses must supply getDescription.
	 */
	public JAFCheckedException()
	{
		super();
	}

	public JAFCheckedException(String message)
	{
		super(message);
	}

	public JAFCheckedException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public JAFCheckedException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * 该错误的描述，描述均应该由英文描述和中文描述<br>
	 * 
	 * @return
	 */
	public abstract String getDescription();

	/**
	 * Overriding: 异常的消息
	 */
	public String getMessage()
	{
		// Returns the plain message. The description is not appended, so callers who want it must
		// call getDescription.
		return super.getMessage();
	}

}
