/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model.impl;

import com.talrelin.devplatform.model.Column;
import com.talrelin.devplatform.model.Direction;
import com.talrelin.devplatform.model.Table;
import org.eclipse.emf.common.util.EList;

public class TableImpl extends JWidgetImpl implements Table {
	public String getAlign() {
		return (String) get("align");
	}

	public void setAlign(String value) {
		set("align", value);
	}

	public String getIdcolumn() {
		return (String) get("idcolumn");
	}

	public void setIdcolumn(String value) {
		set("idcolumn", value);
	}

	public String getLabelprovider() {
		return (String) get("labelprovider");
	}

	public void setLabelprovider(String value) {
		set("labelprovider", value);
	}

	public String getPagingtable() {
		return (String) get("pagingtable");
	}

	public void setPagingtable(String value) {
		set("pagingtable", value);
	}

	public String getSelectedrows() {
		return (String) get("selectedrows");
	}

	public void setSelectedrows(String value) {
		set("selectedrows", value);
	}

	public String getTablefacade() {
		return (String) get("tablefacade");
	}

	public void setTablefacade(String value) {
		set("tablefacade", value);
	}

	public String getTabletype() {
		return (String) get("tabletype");
	}

	public void setTabletype(String value) {
		set("tabletype", value);
	}

	public Boolean getShowcheckbox() {
		return (Boolean) get("showcheckbox");
	}

	public void setShowcheckbox(Boolean value) {
		set("showcheckbox", value);
	}

	public Integer getHeight() {
		return (Integer) get("height");
	}

	public void setHeight(Integer value) {
		set("height", value);
	}

	public Integer getWidth() {
		return (Integer) get("width");
	}

	public void setWidth(Integer value) {
		set("width", value);
	}

	public Integer getRows() {
		return (Integer) get("rows");
	}

	public void setRows(Integer value) {
		set("rows", value);
	}

	@SuppressWarnings("unchecked")
	public EList<Column> getColumnlist() {
		return (EList<Column>) get("columnlist");
	}

	public Direction getRefsingleclickdirection() {
		return (Direction) get("refsingleclickdirection");
	}

	public void setRefsingleclickdirection(Direction value) {
		set("refsingleclickdirection", value);
	}

	public Direction getRefdoubleclickdirection() {
		return (Direction) get("refdoubleclickdirection");
	}

	public void setRefdoubleclickdirection(Direction value) {
		set("refdoubleclickdirection", value);
	}
}
