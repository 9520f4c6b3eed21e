/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh.web.tag.support;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import net.mlw.vlh.ValueListInfo;
import net.mlw.vlh.web.tag.TableInfo;

/**
 * Writes the table as HTML. A sortable column's header links to the table's url with the
 * parameters sortColumn and sortDirection (1 ascending, -1 descending); clicking the column the
 * list is sorted by reverses the direction.
 */
public class HtmlDisplayProvider {

	public String getHeaderRowPreProcess() {
		return "<tr>";
	}

	public String getHeaderCellPreProcess(ColumnInfo info, ValueListInfo valueListInfo) {
		return "<th>";
	}

	public String getHeaderLabel(ColumnInfo info, TableInfo tableInfo, ValueListInfo valueListInfo, Map parameters) {
		if (info.getDefaultSort() == null || info.getAdapterPropertyName() == null) {
			return info.getTitle();
		}
		Integer direction = info.getDefaultSort();
		if (valueListInfo != null && info.getAdapterPropertyName().equals(valueListInfo.getSortingColumn())
				&& valueListInfo.getSortingDirection() != null) {
			direction = new Integer(-valueListInfo.getSortingDirection().intValue());
		}
		StringBuffer url = new StringBuffer(tableInfo.getUrl());
		url.append(tableInfo.getUrl().indexOf('?') < 0 ? '?' : '&');
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (!"sortColumn".equals(entry.getKey()) && !"sortDirection".equals(entry.getKey())) {
				url.append(encode(entry.getKey())).append('=').append(encode(entry.getValue())).append("&amp;");
			}
		}
		url.append("sortColumn=").append(encode(info.getAdapterPropertyName()));
		url.append("&amp;sortDirection=").append(direction);
		return "<a href=\"" + url + "\">" + info.getTitle() + "</a>";
	}

	public String getHeaderCellPostProcess() {
		return "</th>";
	}

	public String getHeaderRowPostProcess() {
		return "</tr>";
	}

	public String getRowPreProcess(String attributes) {
		return "<tr" + attributes + ">";
	}

	public String getRowPostProcess() {
		return "</tr>";
	}

	public String getCellPreProcess(String attributes) {
		return "<td" + attributes + ">";
	}

	public String getCellPostProcess() {
		return "</td>";
	}

	/**
	 * HTML rows carry the body of the row tag as it is.
	 */
	public boolean doesIncludeBodyContent() {
		return true;
	}

	private static String encode(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
