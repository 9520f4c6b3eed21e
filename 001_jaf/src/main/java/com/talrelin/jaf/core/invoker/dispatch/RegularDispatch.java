/*
 * Chooses which service invoker handles a request by matching the request's service and method
 * names against wildcard patterns in a Properties table, where each key is a bean ID and each
 * value is a comma-separated pattern list. setProperties strips blanks from the patterns, and init
 * checks that each pattern has package, class and method parts. dispatch fetches the bean whose
 * patterns match first from the application context, and falls back to the default invoker when
 * none match.
 */
package com.talrelin.jaf.core.invoker.dispatch;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.util.StringUtils;

public class RegularDispatch implements IDispatch {
    
	private static Log _logger = LogFactory.getLog(RegularDispatch.class);
    
    /**
     * Maps bean ID to comma-separated patterns; it must be set before init or dispatch, since both
     * read it.
     */
    private Properties properties ;
    /**
     * Returned when no pattern matches; if it is unset, an unmatched request fails with
     * NoMatchInvokerException.
     */
    private IServiceInvoker defaultInvoker;

    /**
     * IDispatch#dispatch(IServiceRequest)
     */
    public IServiceInvoker dispatch(IServiceRequest request) throws NoMatchInvokerException {
    	
    	try{
	        String strMethName = request.getMethodName();
	        String strServName = request.getServiceName();
	        
	        Object receiver = null;
	        // Keys come in the table's hash order, not file order, so when patterns under two bean
	        // IDs both match, which one wins is not fixed.
	        Iterator it = properties.keySet().iterator();
	        boolean hasKey = false;
	        while (it.hasNext()) {
	        	String name = (String) it.next();            
	            
	            Set set = StringUtils.commaDelimitedListToSet(properties.getProperty(name));
	            for (Iterator it2=set.iterator();it2.hasNext();){
		                //1根据模糊匹配，获取Bean的ID
		                if (StringUtil.regularMatch(strServName, strMethName, (String)it2.next())) {
		                	 // Only the bean ID comes from the table; the bean itself comes from
		                	 // the application context, and a failed lookup surfaces as the
		                	 // BeansException wrapped below.
		                	 receiver = ContextFactory.getApplicationContext().getBean(name);
		                	 hasKey = true;
		                	 break;
		                }
	            	}
	            // The inner break only leaves the pattern loop, so this stops the key loop at the
	            // first match.
	            if (hasKey)
	            	break;	            	
	        }        
	
	        //2 如果没有声明的服务接口，看是否有缺省服务接收对象
	        if (!hasKey){        	
	        	if ( defaultInvoker != null) {
	        		return defaultInvoker;
	        	}else{
	        		throw new NoMatchInvokerException("DispatchInvoker没有找到要转发的Invoker");
	        	}
	        }
	        
	        return (IServiceInvoker)receiver; 	    
    	}catch(BeansException ex){
    		throw new NoMatchInvokerException("BeanFactory初始化错误",ex);
    	}        
    }

    /**
     * 校验所有匹配字符串的格式（包名.类名.方法名）
     */
    public void init() {
    	String matchString = null;
    	// Walks the values, which are the pattern lists; the keys (bean IDs) are not checked.
    	Enumeration es = properties.elements();
    	try{
	    	while (es.hasMoreElements())
	    	{
	            String name = (String) es.nextElement();
	            Set set = StringUtils.commaDelimitedListToSet(name);
	            for (Iterator it2=set.iterator(); it2.hasNext();)
	            {
	            	matchString = (String)it2.next();
	            	// Splits at the last two dots: for com.a.Svc.doIt the method is doIt, the
	            	// package com.a and the class Svc; a pattern with fewer than two dots makes
	            	// substring throw.
	            	String mapMethod = matchString.substring(matchString.lastIndexOf(".")+1,matchString.length());
	            	String mapServiceName = matchString.substring(0,matchString.lastIndexOf("."));
	            	int mapIndex = mapServiceName.lastIndexOf(".");
	            	String mapPackageName = mapServiceName.substring(0,mapIndex);
	            	String mapClassName = mapServiceName.substring(mapIndex+1,mapServiceName.length());
		            if(mapClassName==null || mapClassName.length()==0 || mapPackageName==null
		            		|| mapPackageName.length()==0 || mapMethod==null || mapMethod.length()==0){
		            	throw new NoMatchInvokerException("匹配字符串格式错误："+matchString);
		            }
	            }
	    	}
    	}catch(RuntimeException ex){
    		_logger.error("匹配字符串格式错误："+matchString,ex);
    		throw new NoMatchInvokerException("匹配字符串格式错误："+matchString,ex);
    	}
    }

    /**
     * 去掉匹配字符串中的空格、换行和制表符后保存
     */
    public void setProperties(Properties properties) {

    	// Rewrites the caller's Properties in place, so "a.B.c, d.E.f" becomes "a.B.c,d.E.f" and
    	// no split pattern carries stray blanks.
    	Iterator it = properties.keySet().iterator();
    	while (it.hasNext()) {
    	    String name = (String) it.next();
    		properties.setProperty(name, StringUtils.replace(
    				StringUtils.replace(
    						StringUtils.replace(properties.getProperty(name)," ",""),"\n","")
    				, "\t",""));
    	} 
    	this.properties = properties;
    }
	/**
	 * @param defaultInvoker The defaultInvoker to set.
	 */
	public void setDefaultInvoker(IServiceInvoker defaultInvoker) {
		this.defaultInvoker = defaultInvoker;
	}
	/**
	 * Prints the results of two sample wildcard matches made through StringUtil.
	 */
	public static void main(String[] args){
		boolean bo = StringUtil.regularMatch("com.talrelin.jaf.test.service.test1.IServiceTest1","printHello","*.IService*.*");
		System.out.println(bo);
		
		boolean bo2 = StringUtil.isRegularMatch("asdjflasf", "*aasf");
		System.out.println(bo2);
	}

}
