/*
 * Builds paging and sort settings from request parameters, hands the sample department list and
 * those settings to the shared value list handler, and forwards to success with the wrapped result
 * in the request.
 */
package com.talrelin.jaf.example.web.struts;

import com.talrelin.jaf.example.web.tags.Dept;
import com.talrelin.jaf.web.tag.table.valuelist.JafDefaultValueListHandlerImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.mlw.vlh.ValueListInfo;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 部门列表：按请求参数sortColumn、sortDirection排序，按page、perPage分页，结果放在请求变量depts中。
 */
public class DeptListAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String sortColumn = request.getParameter("sortColumn");
		String sortDirection = request.getParameter("sortDirection");
		String page = request.getParameter("page");
		String perPage = request.getParameter("perPage");
		// Missing parameters mean no sorting, page 1 and a page size of Integer.MAX_VALUE, so all
		// five departments fit on one page; sortDirection, page and perPage must be integers or a
		// NumberFormatException is thrown.
		ValueListInfo info = new ValueListInfo(sortColumn,
				sortDirection == null ? null : Integer.valueOf(sortDirection),
				page == null ? 1 : Integer.parseInt(page),
				perPage == null ? Integer.MAX_VALUE : Integer.parseInt(perPage));
		request.setAttribute("depts", JafDefaultValueListHandlerImpl.INSTANCE.getFilteredPostProcessedWrappedList(
				Dept.all(), info));
		return mapping.findForward("success");
	}
}
