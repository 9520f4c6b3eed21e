package com.talrelin.jaf.persistence.jaform.xml;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * A document is written in three steps on one writer. beginXML or beginXML2_5 writes the head,
 * doloop writes the body, and endXML writes the tail, in that order.
 */
public interface IOrmapXmlGenerator {
	
	/**
	 * 取出前期定义的模板建立 XML头 
	 * @param out 待输出文档
	 * @throws IOException
	 */
	public void beginXML(OutputStreamWriter out) throws IOException;
	
	/**
	 * 取得前期定义的模板建立 2.5版本XML头 
	 * @param out 待输出文档
	 * @throws IOException
	 */
	public void beginXML2_5(OutputStreamWriter out) throws IOException;
	
	/**
	 * 取得前期定义的模板建立 XML 中间
	 * @param ctx
	 * @param cl
	 * @param writer
	 * @param ddlClasses
	 * @throws ParseErrorException
	 * @throws MethodInvocationException
	 * @throws ResourceNotFoundException
	 * @throws IOException
	 */
	public void doloop(VelocityContext ctx, ClassLoader cl,
		OutputStreamWriter writer, String ddlClasses)
		throws ParseErrorException, MethodInvocationException,
		ResourceNotFoundException, IOException ;
	
	
	/**
	 * 取得前期定义的模板建立 XML尾部 
	 * @param out 待输出文档
	 * @throws IOException
	 */
	public void endXML(OutputStreamWriter out) throws IOException;
	
	
	
}
