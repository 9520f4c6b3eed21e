/*
 * Supplies one page of table data: it takes a page request and returns the matching page response.
 */
package com.talrelin.jaf.rcp.control.table;

import com.talrelin.jaf.common.page.PageRequest;
import com.talrelin.jaf.common.page.PageResponse;

public interface IPageDataProvider {

	PageResponse retrieve(PageRequest pageRequest);
}
