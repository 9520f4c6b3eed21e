/*
 * Holds paging numbers (a total record count, a page size and a 1-based page number), each checked
 * by its setter, and derives from them the page count, the first row of the page and requests for
 * neighbouring pages. Copy constructors and previousRequest/nextRequest pass values through the
 * setters, so a copy fails the same way a bad setter call does.
 */
package com.talrelin.jaf.common.page;

import java.io.Serializable;

/**
 * 描述:分页请求类
 * 
 *   PageRequest 是分页的基础，记录用户需要的分页大小，页面数和记录总数
 */
public class PageRequest implements Serializable {
	private static final long serialVersionUID = 4211107506237226337L;

	/** 每页默认记录数 */
	public static final int DEFAULT_PAGE_SIZE = 20;
	
	/** 默认页号：第一页 */
	public static final int DEFAULT_PAGE_NUM = 1;

	/** 记录总数 */
	int totalCount;

	/** 每页记录数 */
	int pageSize = DEFAULT_PAGE_SIZE;

	/** 页号 */
	int pageNum = DEFAULT_PAGE_NUM;
	
	/** 无参的构造方法 */
	public PageRequest() {
	}

	/**
	 * 使用一个PageRequest初始化
	 * 
	 * @param pageRequest 源PageRequest
	 */
	public PageRequest(PageRequest pageRequest) {
		setTotalCount(pageRequest.getTotalCount());
		setPageSize(pageRequest.getPageSize());
		setPageNum(pageRequest.getPageNum());
	}

	/**
	 * 使用一个PageResponse初始化
	 * 
	 * @param pageResponse 源PageResponse
	 */
	public PageRequest(PageResponse pageResponse) {
		// Copies only the paging numbers; the response's data list is not carried over.
		setTotalCount(pageResponse.getTotalCount());
		setPageSize(pageResponse.getPageSize());
		setPageNum(pageResponse.getPageNum());
	}

	/**
	 * 判断是否为首页
	 * 
	 * @return 如果是首页返回true，否则返回false
	 */
	public boolean isFirstPage() {
		return getPageNum() == 1;
	}

	/**
	 * 判断是否为尾页
	 * 
	 * @return 如果是尾页返回true，否则返回false
	 */
	public boolean isLastPage() {
		// With totalCount 0 the page count is 0 while pageNum is at least 1, so an empty result is
		// never the last page.
		return getPageNum() == getTotalPageCount();
	}

	/**
	 * 当前页面首数据集的数据库中的开始位置
	 * 
	 * @return 开始位置，1开始
	 */
	public int getStartPosition() {
		// For example pageSize 20 and pageNum 3 give 20*2+1 = 41, the first row of the third page.
		return pageSize*(pageNum-1) + 1;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		if (pageNum <= 0) {
			throw new IllegalArgumentException("页号应为正整数");
		}

		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		if (pageSize <= 0) {
			throw new IllegalArgumentException("每页记录行数应为正整数");
		}

		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		if (totalCount < 0) {
			throw new IllegalArgumentException("总记录数不能为负");
		}

		this.totalCount = totalCount;
	}

	/**
	 * 根据pageSize 和 totalCount 计算总页面数
	 * 
	 * @return 总页面数
	 */
	public int getTotalPageCount() {
		if(getTotalCount() == 0){
			return 0;
		}
		if(getPageSize() <= 0){
			return 0;
		}
		// Rounds up: 45 records at 20 per page gives 45/20 = 2, and the remainder 5 adds a third
		// page.
		int pageCount =  getTotalCount() / getPageSize();
		if(getTotalCount() % getPageSize() != 0){
			pageCount++;
		}
		return pageCount;
	}

	/**
	 * 得到上一页的请求
	 * 
	 * @return 上一页的分页请求, 如果当前页面为首页，返回的请求中的页面号仍是1
	 */
	public PageRequest previousRequest() {
		PageRequest pageRequest = new PageRequest(this);

		// On page 1 the copy keeps pageNum 1, since setPageNum would reject 0.
		if (!isFirstPage()) {
			pageRequest.setPageNum(pageRequest.getPageNum() - 1);
		}

		return pageRequest;
	}

	/**
	 * 得到下一页的请求
	 * 
	 * @return 下一页的分页请求, 如果当前页面为尾页，返回的请求中的页面号仍是当前页面号
	 */
	public PageRequest nextRequest() {
		PageRequest pageRequest = new PageRequest(this);

		// A page number at or beyond the page count, including any page when totalCount is 0, is
		// left unchanged.
		if (getPageNum() < getTotalPageCount()) {
			pageRequest.setPageNum(pageRequest.getPageNum() + 1);
		}

		return pageRequest;
	}

	public boolean equals(Object obj) {
		if (obj instanceof PageRequest) {
			PageRequest pageRequest = (PageRequest) obj;

			// Compares all three numbers, so two requests for the same page differ if their totals
			// differ.
			return ((pageRequest.getPageNum() == getPageNum())
					&& (pageRequest.getPageSize() == getPageSize())
					&& (pageRequest.getTotalCount() == getTotalCount()));
		} else {
			return false;
		}
	}
	
	/**
	 * @return 获取 pagesize、pagenum等数据
	 */
	public String toString(){
		// Gives text such as totalCount:45;pageSize:20;pageNum:3;
		StringBuffer sb = new StringBuffer();
		sb.append("totalCount:" + getTotalCount() + ";");
		sb.append("pageSize:" + getPageSize() + ";");
		sb.append("pageNum:" + getPageNum() + ";");
		return sb.toString();
	}
	
	public String getInfo(){
		// For example "3/3", or "1/0" when there are no records.
		return getPageNum() + "/" + getTotalPageCount();
	}
	
}
