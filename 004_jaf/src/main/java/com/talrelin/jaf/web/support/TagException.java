/*
 * Unchecked exception that carries a message and its cause; getDescription always returns the
 * fixed Chinese label for tag processing errors.
 */
package com.talrelin.jaf.web.support;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

/**
 * 标签处理异常：标签所用的实现类（ISelect、ITranslator等）无法创建时抛出。
 */
public class TagException extends JAFNestedRuntimeException {

	private static final long serialVersionUID = 3905846209335140145L;

	public TagException(String msg, Throwable e) {
		super(msg, e);
	}

	public String getDescription() {
		return "标签处理错误";
	}

}
