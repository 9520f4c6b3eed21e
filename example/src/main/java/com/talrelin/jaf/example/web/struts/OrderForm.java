/*
 * Struts form bean carrying one customer field; validation comes from the validator base class and
 * the rules file.
 */
package com.talrelin.jaf.example.web.struts;

import com.talrelin.jaf.web.struts.form.JAFValidatorForm;

/**
 * 保存订单的表单，校验规则见WEB-INF/validation.xml(客户必填)。
 */
public class OrderForm extends JAFValidatorForm {

	private static final long serialVersionUID = 1L;

	private String customer;

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}
}
