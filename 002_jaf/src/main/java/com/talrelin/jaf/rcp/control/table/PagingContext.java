/*
 * Holds the current page result and moves between pages by asking a provider for a new one. Every
 * navigation method computes a target number and calls setPageNum, which builds a request from the
 * current page and replaces the page with the provider's answer. The enable getters derive button
 * states from that current page.
 */
package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.common.page.PageRequest;
import com.talrelin.jaf.common.page.PageResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 分页的上下文
 * 
 */
public class PagingContext {
	/**
	 * Starts as a new PageResponse, not null, before any retrieval.
	 */
	private PageResponse page = new PageResponse();
	IPageDataProvider provider;
	private static Log log = LogFactory.getLog(PagingContext.class);
	
	public PagingContext(IPageDataProvider provider){
		this.provider = provider;
	}

	public PageResponse getPage() {
		return page;
	}

	public void setPage(PageResponse page) {
		this.page = page;
	}
	
	public void openInputPage(int num){
		this.setPageNum(num);
	}

	public void openFirstPage() {
		this.setPageNum(1);
	}

	public void openPrevPage() {
		int pagenum = page.getPageNum();
		this.setPageNum(pagenum-1);
	}

	public void openNextPage() {
		int pagenum = page.getPageNum();
		this.setPageNum(pagenum+1);
	}

	public void openLastPage() {
		int pagenum = page.getTotalPageCount();
		this.setPageNum(pagenum);
	}
	
	/**
	 * A setPageNum call made while a retrieval is running is dropped without fetching; on an error
	 * the old page is kept and logged, and the flag is reset either way.
	 */
	boolean lock = false;
	public void setPageNum(int num){
		// Asking for the page already shown does not fetch.
		if(page.getPageNum() == num)
			return;
		
		PageRequest newpage = new PageRequest(page);
		newpage.setPageNum(num);
		if(!lock){
			lock = true;
			try {
				page = retrieveData(newpage);
				lock = false;
			} catch (Exception e) {
				log.error(e.getMessage());
				lock = false;
			}
		}
	}
	
	public int getPageNum(){
		return page.getPageNum();
	}
	
	/**
	 * Example: page 1 of 3 gives first and prev false, next and last true; page 3 of 3 gives the
	 * reverse.
	 */
	public Boolean getFirstPageEnable(){
		return page.getPageNum() == 1 ? Boolean.FALSE : Boolean.TRUE;
	}
	
	public Boolean getPrevPageEnable(){
		return page.getPageNum() > 1 ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public Boolean getNextPageEnable(){
		return page.getPageNum() < page.getTotalPageCount() ? Boolean.TRUE : Boolean.FALSE;
	}
	
	public Boolean getLastPageEnable(){
		return page.getPageNum() >= page.getTotalPageCount() ? Boolean.FALSE : Boolean.TRUE;
	}
	
	protected PageResponse retrieveData(PageRequest request){
		return provider.retrieve(request);
	}
	
}
