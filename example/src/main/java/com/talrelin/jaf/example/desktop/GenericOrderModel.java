/*
 * Model that looks up the genericOrderProvider bean when it is constructed and loads the first
 * page of PAGE_SIZE orders into a PagingContext. order starts as an empty GenericOrder and
 * checkedOrders as an empty list. Each getter returns the same instance for the model's whole
 * lifetime, so the bound form and table share it.
 */
package com.talrelin.jaf.example.desktop;

import com.talrelin.jaf.common.page.PageRequest;
import com.talrelin.jaf.rcp.control.table.IPageDataProvider;
import com.talrelin.jaf.rcp.control.table.PagingContext;
import com.talrelin.jaf.rcp.generation.loader.spring.GenerationFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧生成器示例编辑器每一页的模型(EditorDefine的modelName)：
 * 表单绑定order，分页表格绑定orderPage，表格中勾选的行在checkedOrders中
 */
public class GenericOrderModel extends OrderModel {

	public static final int PAGE_SIZE = 5;

	private GenericOrder order = new GenericOrder();

	private PagingContext orderPage;

	private List checkedOrders = new ArrayList();

	public GenericOrderModel() {
		// 数据提供者取自生成器的Spring上下文
		IPageDataProvider provider = (IPageDataProvider) GenerationFactory.getCompsite("genericOrderProvider");
		orderPage = new PagingContext(provider);
		PageRequest first = new PageRequest();
		first.setPageSize(PAGE_SIZE);
		// The first page is fetched here in the constructor, so the table has rows before any
		// paging action takes place.
		orderPage.setPage(provider.retrieve(first));
	}

	public GenericOrder getOrder() {
		return order;
	}

	public PagingContext getOrderPage() {
		return orderPage;
	}

	public List getCheckedOrders() {
		return checkedOrders;
	}
}
