/*
 * Runtime exception raised when Ormap data cannot be loaded, such as a dao class that
 * Ormap.setDaoName fails to instantiate. It carries a message and an optional cause.
 */
package com.talrelin.jaf.persistence.jaform.config;

import com.talrelin.jaf.common.exception.JAFNestedRuntimeException;

/**
 *   Ormap 错误例外 
 */
public class OrmapFactoryException extends JAFNestedRuntimeException {

    private static final long serialVersionUID = -3972776018845325233L;


	public OrmapFactoryException(String msg,Throwable e) {
		super(msg,e);
	}

	/**
	 * @param msg
	 */
	public OrmapFactoryException(String msg) {
		super(msg);
	}
	

	public String getDescription() {
		return "Ormap 装载错误！";
	}

	public static void main(String[] args) {

	}

}
