/*
 * Plain bean for one order with code, customer and status. The no-argument constructor leaves all
 * three null for form binding; the other constructor sets all three at once.
 */
package com.talrelin.jaf.example.desktop;

/**
 * 旧生成器(RCPGenerater)示例中的订单：表单绑定的对象，也是分页表格的一行
 */
public class GenericOrder {

	private String code;

	private String customer;

	//状态：N 新建，D 完成
	private String status;

	public GenericOrder() {
	}

	public GenericOrder(String code, String customer, String status) {
		this.code = code;
		this.customer = customer;
		this.status = status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCustomer() {
		return customer;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
