/*
 * Forwards service requests to a remote session bean through the injected ejbRemote stub. When the
 * remote call fails with RemoteException, the failure becomes a response built by the factory
 * named by factoryID. The caller then gets the error inside an IServiceResponse instead of as an
 * exception.
 */
package com.talrelin.jaf.core.invoker.ejb;

import com.talrelin.jaf.core.interfaces.IServiceInvoker;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.interfaces.IServiceResponse;
import com.talrelin.jaf.core.interfaces.support.ServiceContextHelper;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 远程调用EJB容器的Client的类。如果该服务器声明为EJB的客户端，调用远程。
 * 
 */
public class RemoteSlsbServiceInvoker
    implements IServiceInvoker {
    
    static private Log _logger = LogFactory.getLog(RemoteSlsbServiceInvoker.class);
    IServiceInvokerSlsbRemote ejbRemote;
    /**
     * 发生异常时，生成Response的线程范围内的工厂类
     */
    private String factoryID = "serviceContextFactory.GLOBAL.ID";
    
    /**
     * 设置发生异常时生成Response的工厂ID
     * @param factoryID
     */
    public void setFactoryID(String factoryID) {
        this.factoryID = factoryID;
    }
    /**
     * IServiceInvoker#invoke(IServiceRequest)
     */
    public IServiceResponse invoke(IServiceRequest req) {
        
        if (_logger.isDebugEnabled() ){
            _logger.debug("Remote Ejb Invoke,方法：" + req.getServiceName() + "." + req.getMethodName() + "()");
        }
        
        IServiceResponse resp;
        try {
            resp = this.ejbRemote.invoke(req);
        }catch(RemoteException e) {
            _logger.error(e);
            // The response comes from ServiceContextHelper using factoryID, and the
            // RemoteException is set on it as its throwable, wrapped as an unchecked
            // RemoteSlsbServiceInvokerException.
            resp = ServiceContextHelper.getServiceResponse(factoryID);
            resp.setThrowable(RemoteSlsbServiceInvokerException.valueOf(e));
            resp.setResponseExtInfo(ServiceContextHelper.getResponseExtInfo());
        }
        
        return resp;
        
    }
    
    public void setEjbRemote(IServiceInvokerSlsbRemote ejbRemote) {
        this.ejbRemote = ejbRemote;
    }
}
