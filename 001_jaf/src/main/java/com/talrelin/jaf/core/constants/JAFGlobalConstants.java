/*
 * Collects string constants shared across the framework: the AES cipher name, the four serviceKind
 * values, and the authenticator interface's class name with its login and logout method names. It
 * also holds a Struts nested-error request attribute key, the jsessionid names for the cookie and
 * URL forms, and attribute keys for the session secret key, root login info, root secret key and
 * thread request. SERVICE_AUTHENTICATOR is a plain string, so renaming or moving IAuthenticator
 * does not update it.
 */
package com.talrelin.jaf.core.constants;

/**
 * All members are static compile-time constants that are inlined into callers, so changing a value
 * requires recompiling dependent classes.
 */
public class JAFGlobalConstants {

    /**
     * AES算法名称
     */
    public static final String CIPHER_ALGORITHM = "AES";

    /**
     * serviceKind常量：login表示登陆service
     */
    public static final String SERVICE_KIND_LOGIN = "login";

    /**
     * serviceKind常量：logout表示注销service
     */
    public static final String SERVICE_KIND_LOGOUT = "logout";

    /**
     * serviceKind常量：authorized表示已经授权后的service
     */
    public static final String SERVICE_KIND_AUTHORIZED = "authorized";

    /**
     * serviceKind常量：service表示一般的service
     */
    public static final String SERVICE_KIND_NORMAL = "service";

    /**
     * 认证服务实现接口类
     */
    public static final String SERVICE_AUTHENTICATOR = "com.talrelin.jaf.core.service.security.IAuthenticator";

    /**
     * 认证服务实现接口类的login方法
     */
    public static final String SERVICE_METHOD_LOGIN = "login";

    /**
     * 认证服务实现接口类的logout方法
     */
    public static final String SERVICE_METHOD_LOGOUT = "logout";

    /**
     * Struts对嵌套异常的定义，如果在request中含有这个属性，Struts自动将request中的属性作为错误信息输出
     * 同时在发生这种嵌套异常时自动应用InputAction
     */
    public static final String NESTED_ERROR_KEY = "com.talrelin.jaf.web.strtus.NESTED_ERROR_KEY";

    /**
     * HTTPSession的id，在Sesssion的名称，客户端sessionid存储在cookies中时使用
     */
    public static final String HTTP_SESSION_ID = "jsessionid";

    /**
     * HTTPSession的id，在URL参数中附带sessionid的典型字符串，客户端不支持cookies时使用
     */
    public static final String HTTP_SESSION_ID_PARAM = ";jsessionid=";

    /**
     * HTTP会话存储临时密钥的属性名称
     */
    public static final String HTTP_SECRET_KEY = "HttpSecreteKey";

    /**
     * 存储启动用户信息
     */
    public static final String ROOT_LOGIN_INFO = "LoginInfo.ROOT";

    /**
     * 存储会话密钥
     */
    public static final String ROOT_SECRET_KEY = "SecretKey.ROOT";

    /**
     * resquest在线程中的key，放在system properties中
     */
    public static final String THREAD_REQUEST_KEY = ".thread.request.key.ROOT";
}
