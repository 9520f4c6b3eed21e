/*
 * Pairs the paging numbers inherited from PageRequest with the rows shown on the current page. The
 * list is never null, because it starts empty and setData turns null into a new empty list.
 */
package com.talrelin.jaf.common.page;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 分页响应类
 * 
 * PageResponse 是 PageRequest 和 要显示的List的组合
 */

public class PageResponse extends PageRequest implements Serializable{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4998607487308224708L;

	/** 当前页面显示数据 */
	List data = new ArrayList();

	/** 无参构造方法 */
	public PageResponse() {
	}

	/**
	 * 根据PageRequest构造 
	 * @param pageRequest 原始PageRequest
	 */
	public PageResponse(PageRequest pageRequest) {
		this();
		setPageNum(pageRequest.getPageNum());
		setPageSize(pageRequest.getPageSize());
		setTotalCount(pageRequest.getTotalCount());
	}

	/**
	 * 根据PageResponse构造 
	 * @param pageResponse 原始PageResponse
	 */
	public PageResponse(PageResponse pageResponse) {
		this();
		setPageNum(pageResponse.getPageNum());
		setPageSize(pageResponse.getPageSize());
		setTotalCount(pageResponse.getTotalCount());
		// Shares the source's list object rather than copying its elements.
		setData(pageResponse.getData());
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		if (data == null) {
			this.data = new ArrayList();
		} else {
			this.data = data;
		}
	}

	public int getPageRowCount() {
		// Counts the rows actually held, which can be fewer than pageSize.
		return data.size();
	}

	public boolean equals(Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		// Needs matching paging numbers and an equal list in another PageResponse, so comparing
		// with a plain PageRequest returns false.
		if ((obj instanceof PageResponse) && ((PageResponse) obj).getData().equals(getData())) {
			return true;
		}
		return false;
	}

}
