/*
 * Writes one localized message per tag use. It looks the text up in a Properties set held in a
 * static field that every instance shares. The set is loaded once, on first use, from the
 * "messageResources" bean of the application context. The tag prints no body.
 */
package com.talrelin.jaf.web.tag.message;

import com.talrelin.jaf.core.loader.ContextFactory;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MessageTag extends TagSupport  {

	private static final long serialVersionUID = -1635383903473951120L;

	/**
	 * The logger is built from the class object that loadClass resolves by name; the result is
	 * kept in messageTagClass so the lookup runs only once.
	 */
	private static Log Log = LogFactory.getLog(MessageTag.messageTagClass == null ? (messageTagClass = loadClass("com.talrelin.jaf.web.tag.message.MessageTag")) : MessageTag.messageTagClass);

	 /**
	  * Static, so the first tag to run loads it and every later tag on any page reuses it until
	  * the class is unloaded.
	  */
	 static Properties props=null;
	 String key;
	 /**
	  * Only the exact lowercase string "true" turns on indirection; any other value, such as
	  * "TRUE", leaves key used as the message key itself.
	  */
	 String redirect="false";

	/**
	 * Process the start tag.
	 * 
	 * @exception JspException
	 *                if a JSP exception has occurred
	 */
	public int doStartTag() throws JspException {

		// Acquire the resources we need
		JspWriter out = pageContext.getOut();

		// Perform message localization.
		try {
			// Lazy load: the resources are fetched only while props is still null, so later calls
			// skip the context lookup.
			if(props==null) {
				getMessageResources();
			}
			String msgKey = key;
			// With indirection, key names a page-scope attribute whose value is the real message
			// key. For example, key="msg" with attribute msg="login.failed" looks up
			// "login.failed".
			if(redirect.equals("true")) {
				msgKey = (String)pageContext.getAttribute(key);
			}
			// A missing page attribute or an unknown key gives null, which JspWriter.print writes
			// out as the text "null".
			String result = msgKey == null ? null : props.getProperty(msgKey);
			out.print(result);
		} catch (IOException e) {
			Log.error("Error in doStartTag:" + e);
		}

		// The tag has no body content to process; the message is the whole output.
		return (SKIP_BODY);
	}

	public int doEndTag() throws JspException {

		return super.doEndTag();
	}

	/**
	 * Fetches the "messageResources" bean from the application context and replaces the shared
	 * props with its Properties.
	 */
	protected synchronized void getMessageResources() {
		MessageResources mr = (MessageResources) ContextFactory
				.getApplicationContext().getBean("messageResources");
		props = mr.getProperties();
		
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError so that the static field
	 * initializers need no checked exception handling.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

	static Class messageTagClass;
}
