/*
 * Runs a service request inside a session bean and maps its outcome onto the container
 * transaction. On every call, invoke looks up the delegate invoker by ejbInvokerId in the
 * application context and passes the request on. It marks the subclass's SessionContext
 * rollback-only when the response asks for rollback or carries an unchecked throwable.
 */
package com.talrelin.jaf.core.invoker.ejb;

import com.talrelin.jaf.core.interfaces.IResponseExtInfo;
import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.loader.ContextFactory;

import javax.ejb.SessionContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSessionBeanInvoker implements IServiceInvoker {
    
    static private Log _logger = LogFactory.getLog(AbstractSessionBeanInvoker.class);
    protected String ejbInvokerId = "ejbServiceInvoker.GLOBAL.ID";
    
    public abstract SessionContext getSessionContext();
    /**
     * IServiceInvoker#invoke(IServiceRequest)
     */
    public IServiceResponse invoke(IServiceRequest req) {
        
        if (_logger.isDebugEnabled() ){
            _logger.debug("EJB Bean Invoke:"+req.getServiceName()+"."+req.getMethodName()+"()");
        }
        
        IServiceInvoker ejbInvoker = (IServiceInvoker)ContextFactory.getApplicationContext().getBean(ejbInvokerId);
        IServiceResponse resp = ejbInvoker.invoke(req);
        
        IResponseExtInfo extInfo = resp.getResponseExtInfo();
        // An explicit rollback request is consumed here: the container is told to roll back and
        // the flag is cleared before the response goes back.
        if (extInfo.isRollBack()){
            if (_logger.isDebugEnabled() ){
            	_logger.debug("EJB Bean Rollback:"+req.getServiceName()+"."+req.getMethodName()+"()");
            }
            
            getSessionContext().setRollbackOnly();
            extInfo.setRollBack(false);
            resp.setResponseExtInfo(extInfo);
        }else {
            if(resp.isExceptionThrown()) {
                Throwable t = resp.getThrowable();
                // Only RuntimeException and Error mark the transaction here, following the EJB
                // rule for system exceptions; a checked exception leaves it unmarked.
                if (t instanceof RuntimeException || t instanceof Error) {
                    if (_logger.isDebugEnabled() ){
                        _logger.debug("EJB Bean Rollback:"+req.getServiceName()+"."+req.getMethodName()+"()");
                    }
                    getSessionContext().setRollbackOnly();
                }
            }
        }
        
        return resp;

    }

	/**
	 * @param ejbInvokerId The ejbInvokerId to set.
	 */
	public void setEjbInvokerId(String ejbInvokerId) {
		this.ejbInvokerId = ejbInvokerId;
	}
}
