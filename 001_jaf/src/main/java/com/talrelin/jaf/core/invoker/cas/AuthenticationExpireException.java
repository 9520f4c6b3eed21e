/*
 * Checked exception with the usual four constructors, plus a settable redirect location for the
 * caller to read when handling it; getDescription always returns null.
 */
package com.talrelin.jaf.core.invoker.cas;

public class AuthenticationExpireException extends Exception{

	public AuthenticationExpireException(){
		super();
	}
	public AuthenticationExpireException(String msg,Throwable cause){
		super(msg,cause);
	}
	public AuthenticationExpireException(String msg){
		super(msg);
	}
	public AuthenticationExpireException(Throwable cause){
		super(cause);
	}
	
	
	public String getDescription(){
		return null;
	}
	private static final long serialVersionUID = -8145075025408105831L;
	/**
	 * Stays null unless setRedirectLocation is called; no constructor fills it.
	 */
	private String redirectLocation;
	
	
	public String getRedirectLocation() {
		return redirectLocation;
	}
	public void setRedirectLocation(String redirectLocation) {
		this.redirectLocation = redirectLocation;
	}
	
}
