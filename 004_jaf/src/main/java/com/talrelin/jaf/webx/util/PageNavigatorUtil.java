/*
 * Works out which page a MyFaces data scroller should show after a scroller action event. The
 * event's facet or page index is combined with row state read from the scroller's hidden child
 * fields firstRow and rowCount. The facet branches compute a first row and convert it into a
 * 1-based page number through the two-argument getPageIndex. The jump-to-page branch also moves
 * the scroller's data to the chosen page itself.
 */
package com.talrelin.jaf.webx.util;

import com.talrelin.jaf.webx.component.datascroller.HtmlDataScrollerRenderer;

import java.util.Iterator;

import javax.faces.FacesException;
import javax.faces.component.UIComponentBase;
import javax.faces.component.html.HtmlInputHidden;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.myfaces.component.html.ext.HtmlInputText;
import org.apache.myfaces.custom.datascroller.HtmlDataScroller;
import org.apache.myfaces.custom.datascroller.ScrollerActionEvent;

/**
 * 翻页工具类.
 */
public class PageNavigatorUtil {
	/**
	 * The class object is looked up by name through classForName once and cached in
	 * pageNavigatorUtilClass for the logger.
	 */
	private static Log log = LogFactory
			.getLog(PageNavigatorUtil.pageNavigatorUtilClass == null ? (pageNavigatorUtilClass = classForName("com.talrelin.jaf.webx.util.PageNavigatorUtil"))
					: PageNavigatorUtil.pageNavigatorUtilClass);

	/**
	 * 取得翻页后的某页的索引号。
	 */
	public static int getPageIndex(ScrollerActionEvent event) {
		HtmlDataScroller hds = (HtmlDataScroller) event.getSource();

		HtmlInputHidden firstRow = null;
		HtmlInputHidden rowCount = null;
		HtmlInputText pageNo = null;

		// Finds the state fields by child id; children with ids firstRow and rowCount must exist
		// and hold integer values, or the parsing below throws.
		Iterator it = hds.getChildren().iterator();
		while (it.hasNext()) {
			UIComponentBase comp = (UIComponentBase) it.next();
			if (comp.getId().equals("firstRow"))
				firstRow = (HtmlInputHidden) (Object) comp;
			if (comp.getId().equals("rowCount"))
				rowCount = (HtmlInputHidden) (Object) comp;
			if (comp.getId().equals("pageNo"))
				pageNo = (HtmlInputText) (Object) comp;
		}

		String facet = event.getScrollerfacet();
		int pi = event.getPageIndex();
		int pc = hds.getPageCount();// 总页数
		int rows = hds.getRows();// 每页的行数
		int first = Integer.parseInt(firstRow.getValue().toString()); // 第一行的索引
		int allrows = Integer.parseInt(rowCount.getValue().toString());// 总行数

		// An index of -1 means a facet was clicked; each branch returns a page number, and an
		// unmatched facet falls through and returns -1.
		if (pi == -1) {
			// 第一页
			if (HtmlDataScroller.FACET_FIRST.equals(facet)) {
				return getPageIndex(0, rows);
			}

			// 上一页
			else if (HtmlDataScroller.FACET_PREVIOUS.equals(facet)) {
				int previous = first - rows;
				if (previous >= 0) {
					return getPageIndex(previous, rows);
				} else {
					return getPageIndex(first, rows);
				}
			}

			// 下一页
			else if (HtmlDataScroller.FACET_NEXT.equals(facet)) {
				int next = first + rows;
				if (next < allrows) {
					return getPageIndex(next, rows);
				} else {
					return getPageIndex(first, rows);
				}
			}

			// 快进
			else if (HtmlDataScroller.FACET_FAST_FORWARD.equals(facet)) {
				int fastStep = hds.getFastStep();
				if (fastStep <= 0)
					fastStep = 1;
				int next = first + rows * fastStep;
				if (next >= allrows) {
					// Moves to the first row of the last page, e.g. 95 rows at 10 per page gives
					// 94 - 4 = 90.
					next = allrows - 1 - (allrows - 1) % rows;
				}
				return getPageIndex(next, rows);
			}

			// 快退
			else if (HtmlDataScroller.FACET_FAST_REWIND.equals(facet)) {
				int fastStep = hds.getFastStep();
				if (fastStep <= 0)
					fastStep = 1;
				int previous = first - rows * fastStep;
				if (previous < 0)
					previous = 0;
				return getPageIndex(previous, rows);
			}

			// 最后一页
			else if (HtmlDataScroller.FACET_LAST.equals(facet)) {
				// Gives the same last-page start: 95 rows gives 90, and 100 rows gives 100 - 10 =
				// 90; with no rows the result is negative and page 1 is used.
				int delta = allrows % rows;
				int last = (delta > 0 && delta < rows) ? allrows
						- (allrows % rows) : allrows - rows;
				if (last >= 0) {
					return getPageIndex(last, rows);
				} else {
					return getPageIndex(0, rows);
				}
			}

			// 跳转
			else if (HtmlDataScrollerRenderer.FACET_TURN_PAGE.equals(facet)) {
				Object value = pageNo.getValue();
				if (value == null || value.toString().equals("")) {
					return getPageIndex(first, rows);
				}

				int pgno;
				try {
					pgno = Integer.parseInt(value.toString());
				} catch (NumberFormatException e) {
					return getPageIndex(first, rows);
				}
				if (pgno < 1) {
					pi = 1;
				} else if (pgno > pc) {
					// 超过总页数时跳到最后一页 (getPageIndex(allrows, rows) counts one page too many)
					pi = pc;
				} else {
					pi = pgno;
				}
				// Unlike the other branches, the jump sets the data's first row itself, e.g. page
				// 3 at 10 rows shows from row 20.
				hds.getUIData().setFirst((pi - 1) * rows);
				return pi;
			}

		} else {
			// 将页索引限制在 1 到总页数之间
			if (pi > pc) {
				pi = pc;
			} else if (pi <= 0) {
				pi = 1;
			}
		}
		return pi;
	}

	/**
	 * 取得某行中所在的页的索引。
	 */
	public static int getPageIndex(int firstRow, int rows) {
		int pageIndex;
		if (0 == rows) {
			throw new FacesException(
					"You need to set a value to the 'rows' param '");
		}
		// A first row on a page boundary gives 20 / 10 + 1 = 3; negative rows only log a warning
		// and yield 0 before the remainder check.
		if (rows > 0) {
			pageIndex = firstRow / rows + 1;
		} else {
			log.warn("Rows has invalid value.");
			pageIndex = 0;
		}
		if (firstRow % rows > 0) {
			pageIndex++;
		}
		return pageIndex ;
	}

	/**
	 * Turns the checked lookup failure into an error, so the method can be called from the static
	 * field initializer.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static Class pageNavigatorUtilClass;

}
