/*
 * Holds the Spring bean names for the framework's default components: the handler, HTTP and EJB
 * service invokers, the service context factory, and the request, response, context and
 * extension-info objects. It also names the ORM template, the SQL executor factory and the GUI
 * application. Every name ends in .GLOBAL.ID.
 */
package com.talrelin.jaf.core.constants;

/**
 * Interface fields are implicitly public static final, so the explicit modifiers change nothing.
 * As constant expressions, the values are copied into calling code at compile time, so a renamed
 * id also needs those callers recompiled.
 */
public interface JAFGlobalBeanId {

    /**
     * 默认的HandlerServiceInvoker的spring beanId
     */
    public static final String HANDLER_SERVICE_INVOKER = "handlerServiceInvoker.GLOBAL.ID";

    /**
     * 默认的httpServiceInvoker的spring beanId
     */
    public static final String HTTP_SERVICE_INVOKER = "httpServiceInvoker.GLOBAL.ID";

    /**
     * 默认的EJBServiceInvoker的spring beanId
     */
    public static final String EJB_SERVICE_INVOKER = "ejbServiceInvoker.GLOBAL.ID";

    /**
     * 默认的IServiceContextFactory的spring beanId
     */
    public static final String SERVICE_CONTEXT_FACTORY = "serviceContextFactory.GLOBAL.ID";

    /**
     * 默认的ServiceContext的spring beanId
     */
    public static final String SERVICE_CONTEXT = "serviceContext.GLOBAL.ID";

    /**
     * 默认的ServiceResponse的spring beanId
     */
    public static final String SERVICE_RESPONSE = "serviceResponse.GLOBAL.ID";

    /**
     * 默认的serviceRequest的spring beanId
     */
    public static final String SERVICE_REQUEST = "serviceRequest.GLOBAL.ID";

    /**
     * 默认的ReqExtInfo的spring beanId
     */
    public static final String REQUEST_EXT_INFO = "requestExtInfo.GLOBAL.ID";

    /**
     * 默认的responseExtInfo的spring beanId
     */
    public static final String RESPONSE_EXT_INFO = "responseExtInfo.GLOBAL.ID";

    /**
     * 默认的的IOrmTemplate的spring beanId
     */
    public static final String ORM_TEMPLATE = "ormTemplate.GLOBAL.ID";

    /**
     * 默认的的ISQLExecutorFactory的spring beanId
     */
    public static final String SQL_EXECUTOR_FACTORY = "SQLExecutorFactory.GLOBAL.ID";

    /**
     * 默认的guiApplication的spring beanId
     */
	public static final String GUI_APPLICATION = "guiApplication.GLOBAL.ID";
}
