/*
 * Logs into a remote login service over HTTP and keeps the session cookies it is given for later
 * requests. login first fetches the login page, copies the listed hidden fields out of its HTML,
 * adds the listed input fields read from the caller's login info, then posts them all with the
 * cookies from the page fetch. The reply body is a Base64-encoded object that decides success,
 * failure or null. The cookies field is shared by every method and thread, while each thread gets
 * its own HttpClient. logout, getRedirectLocation and getTicket4Service replay those cookies.
 */
package com.talrelin.jaf.core.invoker.cas;

import com.talrelin.jaf.common.util.Base64Util;
import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.core.interfaces.ISSOLoginInfo;

import com.talrelin.jaf.core.service.security.AuthenticatorException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CasDelegate {

	static Log logger = LogFactory.getLog(CasDelegate.class);
	/**
	 * Raw Set-Cookie headers from the last page fetch or login post; each header's whole value is
	 * later sent back as one Cookie header.
	 */
	Header[] cookies = null;
	/**
	 * Built lazily per thread from config, so setConfig must come before any request on a new
	 * thread.
	 */
	ThreadLocal httpclient = new ThreadLocal() {
		protected Object initialValue() {
			return createClient();
		}
	};
	String HIDDEN_FIELD_NAME[];
	String INPUT_FIELD_NAME[] ;
	CasHttpConfig config;
	
	
	public void init(){
		httpclient.set(createClient());
	}

	private HttpClient createClient(){
		// Registers the SSL socket factory for https with default port 8443, but the host itself
		// is bound to config's SSL port.
		Protocol myhttps = new Protocol("https", new SSLProtocolSocketFactory(), 8443);
		HttpClient hc = new HttpClient();
		hc.getHostConfiguration().setHost(config.getHost(), config.getSSL_Port(), myhttps);
		return hc;
	}

	/**
	 * Sends the logout URL with the current session cookies and clears them.
	 */
	public synchronized void logout() {
		PostMethod post = new PostMethod(getConfig().getLogoutURL());

		try {

			for (int i = 0; cookies != null && i < cookies.length; i++) {
				post.addRequestHeader("Cookie", cookies[i].getValue());
			}
			((HttpClient)httpclient.get()).executeMethod(post);
			// Cleared only after the request returns; on an IOException the cookies are kept.
			cookies = null;

		} catch (IOException e) {
			logger.error("logout时出错",e);
		} finally {
			
			 post.releaseConnection();
		}

	}

	public synchronized ILoginInfo login(ILoginInfo info) throws HttpException,IOException, AuthenticatorException {


		if(httpclient.get()==null){
			init();
		}
		// Ends any earlier session first so its cookies are not mixed with the new ones.
		if (cookies != null) {
			logout();
		}

		// Also replaces cookies with the page's Set-Cookie headers, which the credential post
		// below sends back.
		String htmlPage = getLoginPage();
		// Hidden fields fill the front of the array, input fields the rest: with 2 hidden and 3
		// input names, inputs go to indices 2 to 4.
		NameValuePair data[] = new NameValuePair[HIDDEN_FIELD_NAME.length+INPUT_FIELD_NAME.length];

		
		for (int i = 0; i < HIDDEN_FIELD_NAME.length; i++) {
			NameValuePair pair = new NameValuePair();
			pair.setName(HIDDEN_FIELD_NAME[i]);
			pair.setValue(getInputfieldValue(htmlPage, pair.getName()));
			data[i] = pair;
		}
		for(int i=0;i<INPUT_FIELD_NAME.length;i++){
			NameValuePair pair = new NameValuePair();
			pair.setName(INPUT_FIELD_NAME[i]);
			try{
				if(info instanceof ISSOLoginInfo ){
					pair.setValue(""+((ISSOLoginInfo)info).getProperty(INPUT_FIELD_NAME[i]));
				}
				else {
					pair.setValue(BeanUtils.getProperty(info, INPUT_FIELD_NAME[i]));
				}
			}
			catch(Exception e){
				logger.warn(e.getMessage());
			}
			data[i+HIDDEN_FIELD_NAME.length] = pair;
		}
		String url = config.getServerFile();
		PostMethod post = new PostMethod(url);
		post.setRequestBody(data);


		for (int i = 0; i < cookies.length; i++) {
			post.addRequestHeader("Cookie", cookies[i].getValue());
		}


		boolean authenticated = false;
		try {
			((HttpClient)httpclient.get()).executeMethod(post);

			String base64Result = new String(post.getResponseBody());
			this.cookies = post.getResponseHeaders("Set-Cookie");
			// The reply is expected to be a serialized object; its type alone sets the outcome.
			Object result = Base64Util.decodeToObject(base64Result
					.trim());
			authenticated = result instanceof ISSOLoginInfo;
			// For a plain bean, the returned properties are copied into the caller's own object,
			// which is returned even if copying fails.
			if(result instanceof ISSOLoginInfo && !(info instanceof ISSOLoginInfo)){
				Map props = ((ISSOLoginInfo)result).describe();
				try {
					BeanUtils.populate(info,props);
					return info;
				} catch (IllegalAccessException  e) {
					return info;
				} catch (InvocationTargetException e) {
					return info;
				}
			}
			else if(result instanceof ISSOLoginInfo && info instanceof ISSOLoginInfo){
				return (ILoginInfo)result;
			}
			if(result instanceof AuthenticatorException){
				AuthenticatorException ae = (AuthenticatorException)result;
				throw ae;
			}
		}finally{
			
			post.releaseConnection();
			if (!authenticated) {
				cookies = null;
			}
		}
		// Reached when the decoded object is neither login info nor an AuthenticatorException.
		return null;
	}

	


	private String getLoginPage() throws HttpException,IOException {
		GetMethod get = new GetMethod(config.getServerFile());
		try {
			String loginPage = null;
			((HttpClient)httpclient.get()).executeMethod(get);
			outputInfo(get);

			cookies = get.getResponseHeaders("Set-Cookie");

			loginPage = new String(get.getResponseBody());
			return loginPage;
		}finally{
			get.releaseConnection();
		}

	}

	/**
	 * Posts to url with the session cookies and returns the Location header of the reply; null
	 * when there is none or on an IOException.
	 */
	public String getRedirectLocation(String url) {
		PostMethod post = new PostMethod(url);
		try {
			for (int i = 0; i < cookies.length; i++) {
				post.addRequestHeader("Cookie", cookies[i].getValue());
			}
		
			((HttpClient)httpclient.get()).executeMethod(post);
			outputInfo(post);
			Header locationHeader = post.getResponseHeader("location");
			if (locationHeader != null) {
				String redirectLocation = locationHeader.getValue();

				logger.info("CAS REDIRECT TO : " + redirectLocation);

				return redirectLocation;
			}
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			
			post.releaseConnection();
		}


	}


	
	// Reads the quoted value attribute that follows the named input field in the page.
	private  String getInputfieldValue(String response, String inputfield) {
		String name = "name=\"" + inputfield + "\"";
		int prestart =  response.indexOf(name);
		if (prestart < 0) return "";
		prestart = response.indexOf("value",prestart);
		int start  = response.indexOf("\"",prestart);
		int end = response.indexOf("\"",start+1);
		String value = response.substring(start+1,end);
		return value;
	}
	private void outputInfo(HttpMethodBase method){
		logger.debug(method.getStatusLine());

		Header[] headers = method.getResponseHeaders();

		for (int i = 0; i < headers.length; i++) {
			logger.debug(headers[i]);
		}
	}


	/**
	 * Only the path and query of service are posted, to the configured host with the session
	 * cookies; the Location header returned is taken as the ticket. Null for a malformed URL, an
	 * IOException or no Location.
	 */
	public synchronized String  getTicket4Service(String service)
	{

		URL url = null;
		try {
			url = new URL(service);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (url != null) {
			PostMethod post = new PostMethod(url.getFile());
			try {

				for (int i = 0; i < cookies.length; i++) {
					post.addRequestHeader("Cookie", cookies[i].getValue());
				}
				((HttpClient)httpclient.get()).executeMethod(post);

				Header header = post.getResponseHeader("Location");
				if (header != null)
					return header.getValue();

			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				
				post.releaseConnection();
			}

		}
	
		return null;

	}

	/**
	 * True whenever any cookies are held; the server is not asked.
	 */
	public synchronized boolean isCasAuthenticated(){
		if(cookies ==null || cookies.length<=0)
			return false;
		return true;
	}
	public CasHttpConfig getConfig() {
		return config;
	}
	public void setConfig(CasHttpConfig config) {
		this.config = config;
	}
	
	
	/**
	 * Comma-separated list, e.g. "lt,execution" gives two names; must be set before login.
	 */
	public void setHIDDEN_FIELD_NAME(String fieldNames){

		HIDDEN_FIELD_NAME = fieldNames.split(",");
	}
	public void setINPUT_FIELD_NAME(String fieldNames){

		INPUT_FIELD_NAME = fieldNames.split(",");
	}
}
