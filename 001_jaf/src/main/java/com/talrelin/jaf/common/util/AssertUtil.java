package com.talrelin.jaf.common.util;

/**
 * 断言工具类，isInstanceOf、notNull 等方法由 Spring 的 Assert 提供
 */
public abstract class AssertUtil extends org.springframework.util.Assert {
}
