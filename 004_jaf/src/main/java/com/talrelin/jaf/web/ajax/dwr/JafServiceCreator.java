/*
 * Exposes a service bean from the application context to DWR. getType looks up the bean named by
 * serviceName, requires it to implement IService, and caches the interface whose fully qualified
 * name equals serviceName. getInstance then asks ServiceFactory for a web-side service for that
 * cached interface, so getType has to have run and found a match first.
 */
package com.talrelin.jaf.web.ajax.dwr;

import com.talrelin.jaf.core.interfaces.IService;
import com.talrelin.jaf.core.invoker.handler.ServiceFactory;
import com.talrelin.jaf.core.loader.ContextFactory;

import java.util.Map;

import uk.ltd.getahead.dwr.Creator;
import uk.ltd.getahead.dwr.create.AbstractCreator;
import uk.ltd.getahead.dwr.util.Logger;

// jaf增加dwr支持

public class JafServiceCreator extends AbstractCreator implements Creator {

    /** The log stream */
    private static final Logger log = Logger.getLogger(JafServiceCreator.jafServiceCreatorClass == null
            ? (jafServiceCreatorClass = classForName("com.talrelin.jaf.web.ajax.dwr.JafServiceCreator"))
            : JafServiceCreator.jafServiceCreatorClass);

    /** The name of the service bean and of its interface */
    private String serviceName;
    /**
     * Cached interface. It stays null while no interface matches, so getType repeats the bean
     * lookup on every call.
     */
    private Class interfaze = null;

    /**
     * Every parameter passed here is ignored. The only setting is serviceName, through
     * setServiceName.
     */
    public void setProperties(Map params) throws IllegalArgumentException {
    }

    public Class getType() {
        if (interfaze == null) {
            try {
                Object interface_impl = ContextFactory.getApplicationContext().getBean(serviceName);
                if (interface_impl instanceof IService) {
                    Class[] list = interface_impl.getClass().getInterfaces();
                    for (int i = 0; i < list.length; i++) {
                        // The bean id must equal an interface's full class name. A bean named
                        // after its implementation class finds no match, and getType returns null.
                        if (list[i].getName().equals(serviceName)) {
                            interfaze = list[i];
                            break;
                        }
                    }
                } else {
                    // Raised only so the catch below logs it and answers with Object instead of
                    // failing.
                    throw new InstantiationException(serviceName+"所定义的bean没有实现IService接口");
                }

            } catch (InstantiationException ex) {
                log.error("Failed to instansiate object to detect type.", ex);
                // interfaze is left unset, so the next call looks the bean up again.
                return objectClass == null ? (objectClass = classForName("java.lang.Object")) : objectClass;
            }
        }
        return interfaze;
    }

    public Object getInstance() throws InstantiationException {
        try {
            Object service = ServiceFactory.getServiceWeb(interfaze);
            return service;
        } catch (RuntimeException ex) {
            // Unchecked exceptions pass through unchanged. Checked ones are logged and rewrapped
            // as InstantiationException.
            throw ex;
        } catch (Exception ex) {
            log.error("Error", ex);
            throw new InstantiationException(ex.toString());
        }
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so a failure while the static logger
     * is initialised aborts loading of this class.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static Class jafServiceCreatorClass;
    static Class objectClass;
}
