/*
 * Builds the test screen's data in its constructor: 45 in-memory order rows served page by page
 * through a PagingContext, a department tree built by TreeHepler from three rows, and empty report
 * data. The other properties are plain getters and setters that bindings reach by path, while
 * options and save are invoked by name from screen metadata. The holder is set from outside, as
 * TestEditor does on construction.
 */
package com.talrelin.jaf.rcp;

import com.talrelin.jaf.common.page.PageRequest;
import com.talrelin.jaf.common.page.PageResponse;
import com.talrelin.jaf.rcp.control.table.IPageDataProvider;
import com.talrelin.jaf.rcp.control.table.PagingContext;
import com.talrelin.jaf.rcp.control.tree.TreeHepler;
import com.talrelin.jaf.rcp.control.tree.TreeNode;
import com.talrelin.jaf.rcp.mvc.IModel;
import com.talrelin.jaf.rcp.mvc.IModelHolder;
import com.talrelin.jaf.ui.util.Mapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The model of the test screen: a customer, a paged order list, a department tree, report data
 * and a save action for the button.
 */
public class CustomerModel implements IModel {

	/** Radio options key read by {@link #options(String)} through the screen's factory. */
	public static final String SEX = "SEX";

	private IModelHolder holder;

	private Customer customer = new Customer();

	/**
	 * The full order list; only the page provider reads it, one slice at a time.
	 */
	private final List<Row> allOrders = new ArrayList<Row>();

	private final PagingContext orders;

	private List<TreeNode> depts;

	/**
	 * Untyped and null until a binding or caller sets it.
	 */
	private Object selectedDept;

	private String reportPath;

	private List<Row> reportRows = new ArrayList<Row>();

	private Map<String, Object> reportParams = new HashMap<String, Object>();

	/** Number of save(...) calls the button made. */
	public int saved;

	public CustomerModel() {
		// Rows 1 to 45 all have parent 0; row 7, for example, is named order 7 with amount 7.50.
		for (int i = 1; i <= 45; i++) {
			allOrders.add(new Row(i, 0, "order " + i, i + ".50"));
		}
		IPageDataProvider provider = new IPageDataProvider() {
			public PageResponse retrieve(PageRequest request) {
				PageResponse page = new PageResponse(request);
				page.setTotalCount(allOrders.size());
				// Page numbers start at 1: with a page size of 10, page 3 starts at index 20 and
				// takes rows 21 to 30, and page 5 stops at min(50, 45), giving the last five rows.
				int from = (request.getPageNum() - 1) * request.getPageSize();
				// The slice is copied into a new list, so the page holds its own list rather than
				// a view over allOrders.
				page.setData(new ArrayList<Row>(allOrders.subList(from, Math.min(from + request.getPageSize(), allOrders.size()))));
				return page;
			}
		};
		orders = new PagingContext(provider);
		// The first page is loaded at once with a default request, so the orders context has data
		// before any paging happens.
		orders.setPage(provider.retrieve(new PageRequest()));
		// The three rows link by parentId to id: Head office has parent 0, and Sales and Finance
		// have parent 1. The names passed tell TreeHepler which properties to read, and rootId is
		// 0 on every Row.
		depts = TreeHepler.getTreeDataList(new ArrayList<TreeNode>((List) Arrays.asList(new Row[] {
				new Row(1, 0, "Head office", "0"), new Row(2, 1, "Sales", "0"), new Row(3, 1, "Finance", "0") })),
				"parentId", "id", "name", "rootId");
	}

	/** Radio options, as a factory method named in the screen metadata. */
	public List options(String kind) {
		// kind is ignored: every call returns two fresh Mapper entries, M and F.
		List list = new ArrayList();
		list.add(new Mapper("M", "男"));
		list.add(new Mapper("F", "女"));
		return list;
	}

	public void save(Object arg) {
		// Only counts calls and ignores the argument, so a test can compare saved with the number
		// of button presses.
		saved++;
	}

	public Customer getCustomer() { return customer; }
	public void setCustomer(Customer customer) { this.customer = customer; }
	public PagingContext getOrders() { return orders; }
	public List<TreeNode> getDepts() { return depts; }
	public void setDepts(List<TreeNode> depts) { this.depts = depts; }
	public Object getSelectedDept() { return selectedDept; }
	public void setSelectedDept(Object selectedDept) { this.selectedDept = selectedDept; }
	public String getReportPath() { return reportPath; }
	public void setReportPath(String reportPath) { this.reportPath = reportPath; }
	public List<Row> getReportRows() { return reportRows; }
	public void setReportRows(List<Row> reportRows) { this.reportRows = reportRows; }
	public Map<String, Object> getReportParams() { return reportParams; }
	public void setReportParams(Map<String, Object> reportParams) { this.reportParams = reportParams; }

	public IModelHolder getModelHolder() {
		return holder;
	}

	public void setModelHolder(IModelHolder modelHolder) {
		this.holder = modelHolder;
	}

	/**
	 * No messages: every type and key gives null.
	 */
	public String getMessage(String type, String msgkey) {
		return null;
	}

	/**
	 * A new empty Properties on each call.
	 */
	public Properties getMESSAGE_PROPERTIES() {
		return new Properties();
	}
}
