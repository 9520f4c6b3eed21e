/*
 * In-memory page source: it builds count orders once, then each retrieve copies one slice of them
 * into a PageResponse that also carries the total count.
 */
package com.talrelin.jaf.example.desktop;

import com.talrelin.jaf.common.page.PageRequest;
import com.talrelin.jaf.common.page.PageResponse;
import com.talrelin.jaf.rcp.control.table.IPageDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页返回内存中的订单，生成器的Spring上下文(generation/GenerationLoader.xml)中的bean
 */
public class GenericOrderProvider implements IPageDataProvider {

	private final List orders = new ArrayList();

	public GenericOrderProvider(int count) {
		for (int i = 1; i <= count; i++) {
			// Example: i=1 gives NO1001, 客户1 and status N; i=2 gives NO1002, 客户2 and status D.
			orders.add(new GenericOrder("NO" + (1000 + i), "客户" + i, i % 2 == 0 ? "D" : "N"));
		}
	}

	public PageResponse retrieve(PageRequest pageRequest) {
		PageResponse page = new PageResponse(pageRequest);
		page.setTotalCount(orders.size());
		// getStartPosition从1开始
		int from = pageRequest.getStartPosition() - 1;
		// Clamped to the list size so the last page can be short: with 12 orders, page size 5 and
		// start position 11, from is 10 and to is 12.
		int to = Math.min(from + pageRequest.getPageSize(), orders.size());
		page.setData(new ArrayList(orders.subList(from, to)));
		return page;
	}
}
