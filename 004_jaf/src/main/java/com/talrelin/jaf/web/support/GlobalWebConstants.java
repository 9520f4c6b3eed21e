package com.talrelin.jaf.web.support;

/**
 * 全局变量配置类, 静态变量, 作用范围为Web层
 * 
 */
public class GlobalWebConstants {
    
    /**
     * 事务Token相关业务错误的Key
     */
    public static final String TOKEN_BUSINESS_ERROR_KEY = "com.talrelin.jaf.web.TOKEN_BUSINESS_ERROR_KEY"; //$NON-NLS-1$
    
}
