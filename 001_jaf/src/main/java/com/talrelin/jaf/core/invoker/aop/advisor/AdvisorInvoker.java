/*
 * Wraps a next service invoker with advice beans looked up by name: before-advices run ahead of
 * the call, throws-advices see any throwable reported or raised, and after-advices run last with
 * the final response. The first getter call builds all three arrays once under a lock, after which
 * reads skip locking. Failures never escape invoke; they return as a response carrying the
 * throwable.
 */
package com.talrelin.jaf.core.invoker.aop.advisor;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;
import com.talrelin.jaf.core.invoker.aop.IAdvisor;
import com.talrelin.jaf.core.invoker.aop.IAfterAdvice;
import com.talrelin.jaf.core.invoker.aop.IBeforeAdvice;
import com.talrelin.jaf.core.invoker.aop.IInterceptor;
import com.talrelin.jaf.core.invoker.aop.IThrowsAdvice;
import com.talrelin.jaf.core.invoker.aop.interceptor.NullInvokerException;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 目的：作为一个处理AOP的InvokerInterceptor，用于Interceptor模式分层的Invoke，
 *       调用之前，执行BeforeAdvice，调用之后，执行AfterAdvice，处理异常，执行ThrowsAdvice
 *
 * */
public class AdvisorInvoker implements IAdvisor ,IServiceInvoker,IInterceptor{
	
	/**
	 * Checked outside the lock by each getter and again inside initAdvices, so the arrays are
	 * built at most once per instance.
	 */
	private volatile boolean notInit = true;
	private static Log _logger = LogFactory.getLog(AdvisorInvoker.class);
	
	IServiceInvoker invoker;
	String[] adviceNames;
	IBeforeAdvice beforeAdvices[];
	IAfterAdvice afterAdvices[];
	IThrowsAdvice throwsAdvices[];
	
	/**
	 * Resolved advice objects in name order, filled only during initAdvices and used to size and
	 * fill the typed arrays.
	 */
	List advices = null;
	/**
	 * Passed to ServiceContextHelper to build the error responses this class creates itself.
	 */
	private String factoryID="serviceContextFactory.GLOBAL.ID";
	
	
	public void setFactoryID(String factoryID) {
		this.factoryID = factoryID;
	}
	
	public IServiceResponse invoke(IServiceRequest request) {
		if(_logger.isDebugEnabled())
			_logger.debug("调用Advisor，执行所有的Advice,方法: "+request.getServiceName()+"."+request.getMethodName()+"()");
			
		IServiceResponse response = null;
		try{
			// A runtime exception from a before-advice skips the next invoker and goes straight to
			// the catch block.
			if(this.getBeforeAdvices() != null){
				for(int i = 0;i<this.getBeforeAdvices().length;i++){
					this.getBeforeAdvices()[i].beforeInvoke(request);
				}
			}

			// With no next invoker an error response is returned, and the finally block still runs
			// after-advices on it.
			if(invoker == null){
				_logger.error("未设置下一个Invoker");
				response = ServiceContextHelper.getServiceResponse(factoryID);
				response.setThrowable(new NullInvokerException("未设置下一个Invoker"));

				return response;
			}

			response = invoker.invoke(request);
			
			// Throws-advices run here when the next invoker reports a throwable inside its
			// response instead of raising it.
			if(response.isExceptionThrown() && this.getThrowsAdvices()!= null){
				for(int i = 0;i<this.getThrowsAdvices().length;i++){
					this.getThrowsAdvices()[i].whenThrowable(response.getThrowable());
				}
			}

			return response;
			
		}catch(RuntimeException e){
			if(this.getThrowsAdvices()!= null){
				for(int i = 0;i<this.getThrowsAdvices().length;i++){
					this.getThrowsAdvices()[i].whenThrowable(e);
				}
			}
			
			// The caught exception is put in a fresh response so callers see it the same way as a
			// reported throwable.
			response = ServiceContextHelper.getServiceResponse(factoryID);
			response.setThrowable(e);
			return response;
		}finally{
			// Runs on every exit once response is set, so after-advices get the same response the
			// caller receives.
			if(this.getAfterAdvices()!= null){
				for(int i = 0;i<this.getAfterAdvices().length;i++){
					this.getAfterAdvices()[i].afterReturn(request,response);
				}
			}
		}
	}

	public IServiceInvoker getInvoker() {
		return invoker;
	}

	public void setInvoker(IServiceInvoker invoker) {
		this.invoker = invoker;
	}

	public String[] getAdviceNames() {
		return adviceNames;
	}

	public void setAdviceNames(String[] adviceNames) {
		this.adviceNames = adviceNames;
	}
	
	public IAfterAdvice[] getAfterAdvices() {
		if(notInit){
			initAdvices();
		}
		return afterAdvices;
	}

	
	public IBeforeAdvice[] getBeforeAdvices() {
		if(notInit){
			initAdvices();
		}
		return beforeAdvices;
	}
	
	public IThrowsAdvice[] getThrowsAdvices() {
		if(notInit){
			initAdvices();
		}
		return throwsAdvices;
	}
	
	private synchronized void initAdvices(){
		if(notInit){ //double check
			// Cleared once building ends, so a failure while building leaves the arrays unset and is
			// not retried.
			try{
			// A null name array leaves all three arrays null, which invoke treats as having no
			// advice.
			if(advices == null && this.adviceNames != null){
				
				advices = new ArrayList(adviceNames.length);
				//增加Advices
				int iBeforeSize = 0 , iAfterSize = 0, iThrowsSize =0;
				for(int i = 0;i<this.adviceNames.length;i++){
					Object bean = null;
					if(this.adviceNames[i] instanceof String){
						//从容器中获取实例
						bean = ContextFactory.getApplicationContext().getBean(adviceNames[i]);
					}else{
						bean = this.adviceNames[i];
					}   
					advices.add(bean);
					// Each bean lands in one array only, tested as before, then after, then
					// throws; a bean of none of these types stays in advices but is logged and
					// left out of every array.
					if(bean instanceof IBeforeAdvice){
						iBeforeSize++;
					}else if(bean instanceof IAfterAdvice){
						iAfterSize++;
					}else if(bean instanceof IThrowsAdvice){
						iThrowsSize++;
					}else{
						_logger.error("对象:"+this.adviceNames[i]+"不是Advice类型,而是:"+bean);
					}
				}
				// For example, one before, two after and one throws bean give lengths 1, 2 and 1.
				beforeAdvices = new IBeforeAdvice[iBeforeSize];
				afterAdvices = new IAfterAdvice[iAfterSize];
				throwsAdvices = new IThrowsAdvice[iThrowsSize];
				int iBefore = 0,iAfter=0,iThrows=0;
				for(int i = 0;i<advices.size();i++){
					Object advice = advices.get(i);
					if( advice instanceof IBeforeAdvice){
						this.beforeAdvices[iBefore] = (IBeforeAdvice)advice;
						iBefore++;
					}else if( advice instanceof IAfterAdvice){
						afterAdvices[iAfter] = (IAfterAdvice)advice;
						iAfter++;
					}else if( advice instanceof IThrowsAdvice){
						throwsAdvices[iThrows] = (IThrowsAdvice)advice;
						iThrows++;
					}
				}
			}else{
				beforeAdvices = null;
				afterAdvices = null;
				throwsAdvices = null;
			}
			}finally{
				notInit = false;
			}
		}
	}


}
