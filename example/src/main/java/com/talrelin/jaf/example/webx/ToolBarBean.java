package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.component.toolbar.ToolBarItem;
import com.talrelin.jaf.webx.mbean.AbstractManagedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar page: two buttons whose actions leave a message, and a second toolbar with the print
 * button alone.
 */
public class ToolBarBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	private String message = "";

	public List getItems() {
		List items = new ArrayList();
		items.add(new ToolBarItem("images/save.gif", "Save", "#{toolBarBean.save}"));
		items.add(new ToolBarItem("images/print.gif", "Print", "#{toolBarBean.print}"));
		return items;
	}

	public List getPrintItems() {
		return getItems().subList(1, 2);
	}

	public String save() {
		message = "saved";
		return null;
	}

	public String print() {
		message = "printed";
		return null;
	}

	public String getMessage() {
		return message;
	}
}
