/*
 * Example desktop model whose name, greeting and note are read and written as bean properties.
 * greet and choose are called by UI commands.
 */
package com.talrelin.jaf.example.desktop;

import com.talrelin.jaf.example.service.IExampleService;
import com.talrelin.jaf.rcp.mvc.BasicModel;

import java.util.Properties;

/**
 * 客户模块（model/JUIComponent_customer.model）的模型：界面按钮的命令调用这里的方法。
 */
public class CustomerModel extends BasicModel {

	private String name;

	private String greeting;

	private String note;

	/**
	 * "问候"按钮（greet(null)）：通过服务问候客户
	 */
	public void greet(Object arg) {
		// getService and editor come from BasicModel; fireModelChanged is called after greeting is
		// set so the editor is notified of the new value.
		greeting = ((IExampleService) getService(IExampleService.class)).hello(name);
		editor.fireModelChanged();
	}

	/**
	 * "选择"按钮（choose(null)）：可去的两个视图，由用户选择
	 */
	public String choose(Object arg) {
		// A fixed comma-separated list of two view names; the argument is ignored.
		return "detailView,customerView";
	}

	public String getMessage(String type, String msgkey) {
		// No messages: this returns null for every type and key, and the method below returns a
		// new empty Properties on each call.
		return null;
	}

	public Properties getMESSAGE_PROPERTIES() {
		return new Properties();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGreeting() {
		return greeting;
	}

	public void setGreeting(String greeting) {
		this.greeting = greeting;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
