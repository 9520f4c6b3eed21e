/*
 * Builds two struts-menu repositories per request, one from the Spring menus bean and one from an
 * in-memory menu table, each converted to StrutsMenuItem arrays and sharing the displayers of the
 * plugin's default repository. execute loads the menu properties first, then builds both
 * repositories and forwards to success.
 */
package com.talrelin.jaf.example.web.struts;

import com.talrelin.jaf.common.ui.menu.Menus;
import com.talrelin.jaf.core.loader.ContextFactory;
import com.talrelin.jaf.web.tag.menu.MenuRepositoryAdaptor;
import com.talrelin.jaf.web.tag.menu.StrutsMenuAdaptor;
import com.talrelin.jaf.web.tag.menu.StrutsMenuItem;

import java.sql.Types;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.jstl.sql.Result;
import javax.servlet.jsp.jstl.sql.ResultSupport;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import net.sf.navigator.menu.MenuRepository;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * 菜单：由Spring中的STRUTS.MENUS(Menus)和一个菜单表查询结果(JSTL Result)各建一个struts-menu菜单库，
 * 分别放在请求变量menusRepository和resultRepository中，显示器取自struts-menu插件载入的缺省菜单库。
 */
public class MenuAction extends Action {

	/**
	 * Column order must match each row of ROWS, since values are written by position.
	 */
	private static final String[] COLUMNS = { "name", "parent_name", "title", "location" };

	/**
	 * The top row has a null parent_name and no location; the other two name it as their parent.
	 */
	private static final String[][] ROWS = {
		{ "report", null, "报表", null },
		{ "report.daily", "report", "日报", "/report/daily.do" },
		{ "report.monthly", "report", "月报", "/report/monthly.do" } };

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Runs on every request, before the conversions below.
		StrutsMenuAdaptor.load("com/talrelin/jaf/example/web/struts/menus.properties");
		Menus menus = (Menus) ContextFactory.getApplicationContext().getBean("STRUTS.MENUS");
		request.setAttribute("menusRepository", newRepository(StrutsMenuAdaptor.convertToArray(menus)));
		request.setAttribute("resultRepository", newRepository(StrutsMenuAdaptor.convertToArray(menuTable())));
		return mapping.findForward("success");
	}

	private MenuRepository newRepository(StrutsMenuItem[] items) {
		// Requires the struts-menu plugin to have stored its default repository in the servlet
		// context.
		MenuRepository defaults = (MenuRepository) servlet.getServletContext().getAttribute(
				MenuRepository.MENU_REPOSITORY_KEY);
		MenuRepository repository = new MenuRepository();
		// Only the displayers are borrowed; the new repository otherwise starts empty.
		repository.setDisplayers(defaults.getDisplayers());
		return MenuRepositoryAdaptor.construct(repository, items);
	}

	/**
	 * 菜单表的查询结果(示例中的数据放在内存行集中)。
	 */
	private Result menuTable() throws Exception {
		CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
		RowSetMetaDataImpl metaData = new RowSetMetaDataImpl();
		metaData.setColumnCount(COLUMNS.length);
		for (int i = 0; i < COLUMNS.length; i++) {
			// Row set columns are numbered from 1, so COLUMNS[0] is column 1.
			metaData.setColumnName(i + 1, COLUMNS[i]);
			metaData.setColumnType(i + 1, Types.VARCHAR);
		}
		rows.setMetaData(metaData);
		for (int r = 0; r < ROWS.length; r++) {
			// Each row is built on the insert row, inserted, and the cursor returned before the
			// next row starts.
			rows.moveToInsertRow();
			for (int i = 0; i < COLUMNS.length; i++) {
				rows.updateString(i + 1, ROWS[r][i]);
			}
			rows.insertRow();
			rows.moveToCurrentRow();
		}
		// Rewinds the cursor so ResultSupport reads every inserted row from the start.
		rows.beforeFirst();
		return ResultSupport.toResult(rows);
	}
}
