package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.component.datatable.CommonDataModel;
import com.talrelin.jaf.webx.component.datatable.PageableListDataModel;
import com.talrelin.jaf.webx.mbean.AbstractManagedBean;
import com.talrelin.jaf.webx.util.PageNavigatorUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.apache.myfaces.custom.datascroller.ScrollerActionEvent;

/**
 * Paged table: 12 rows shown 5 at a time. Only the current page is handed to the data model, as a
 * service would load it.
 */
public class PagedBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	private static final int ROWS = 5;

	private List all = new ArrayList();

	private int first = 0;

	private PageableListDataModel model;

	private String pageNo;

	public PagedBean() {
		for (int i = 1; i <= 12; i++) {
			all.add("Row " + i);
		}
	}

	/**
	 * actionListener of the scroller: PageNavigatorUtil gives the page, which is loaded.
	 */
	public void scroll(ActionEvent event) {
		int page = PageNavigatorUtil.getPageIndex((ScrollerActionEvent) event);
		first = (page - 1) * ROWS;
		model = null;
	}

	public PageableListDataModel getModel() {
		if (model == null) {
			model = new CommonDataModel(all.size(), all.subList(first, Math.min(first + ROWS, all.size())));
		}
		return model;
	}

	public int getRows() {
		return ROWS;
	}

	/**
	 * First row of the shown page; the scroller's hidden field "firstRow" posts it back.
	 */
	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
}
