/*
 * Minimal model for the order editor: it stores the holder handed to it and supplies no messages.
 */
package com.talrelin.jaf.example.desktop;

import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.IModelHolder;

import java.util.Properties;

/**
 * 订单编辑器（GenericEditor，Spring中的orderEditor）的模型
 */
public class OrderModel implements IModel {

	private IModelHolder modelHolder;

	public IModelHolder getModelHolder() {
		return modelHolder;
	}

	public void setModelHolder(IModelHolder modelHolder) {
		this.modelHolder = modelHolder;
	}

	/**
	 * Returns null for every type and key.
	 */
	public String getMessage(String type, String msgkey) {
		return null;
	}

	/**
	 * A new empty Properties on each call, so nothing put into it is kept.
	 */
	public Properties getMESSAGE_PROPERTIES() {
		return new Properties();
	}
}
