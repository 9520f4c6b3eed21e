/*
 * Holds web-layer constants: attribute key names for token errors, login info and combo pairs, the
 * prefix for attributes that JAF tags generate, and three integer cache-scope codes. The three
 * codes have distinct values: application 4, session 3, none 2.
 */
package com.talrelin.jaf.web.support;

/**
 * 全局变量配置类, 静态变量, 作用范围为Web层
 * 
 */
public class WebConstants {
    
    /**
     * 事务Token相关业务错误的Key
     */
    public static final String TOKEN_BUSINESS_ERROR_KEY = "com.talrelin.jaf.web.TOKEN_BUSINESS_ERROR_KEY"; //$NON-NLS-1$

    /**
     * ILoginInfo Attribute Key值
     */
    public static final String ILoginInfo = "LoginInfo.ROOT"; //$NON-NLS-1$
    
	/**
	 * 系统数据缓存的作用范围
     */
	public static final int CACHE_SCOPE_APPLICATION = 4;
	public static final int CACHE_SCOPE_SESSION = 3;
	public static final int CACHE_SCOPE_NONE = 2;
    
    /** 
     * Combo Value/Label pair的后台存储Key
     */
    public static final String COMBO_NAMEID_KEY = "com.talrelin.jaf.web.COMBO_NAMEID_KEY"; //$NON-NLS-1$
    

    /**
     * 标识JAF自定义StrutsTag生成的HTML属性前缀
     */
    public static final String JAF_ATTRIBUTE_PREFIX_KEY = "jaf:"; //$NON-NLS-1$
}
