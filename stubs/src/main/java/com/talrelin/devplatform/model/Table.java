/*
 * Stand-in for the EMF model of the screen designer that writes the screen definition files
 * (*.model); that model cannot be had. Only the types and members 003_ui and 002_jaf use.
 */
package com.talrelin.devplatform.model;

import org.eclipse.emf.common.util.EList;

/**
 * A table and its columns.
 */
public interface Table extends JWidget {
	String getAlign();
	void setAlign(String value);
	String getIdcolumn();
	void setIdcolumn(String value);
	String getLabelprovider();
	void setLabelprovider(String value);
	String getPagingtable();
	void setPagingtable(String value);
	String getSelectedrows();
	void setSelectedrows(String value);
	String getTablefacade();
	void setTablefacade(String value);
	String getTabletype();
	void setTabletype(String value);
	Boolean getShowcheckbox();
	void setShowcheckbox(Boolean value);
	Integer getHeight();
	void setHeight(Integer value);
	Integer getWidth();
	void setWidth(Integer value);
	Integer getRows();
	void setRows(Integer value);
	EList<Column> getColumnlist();
	Direction getRefsingleclickdirection();
	void setRefsingleclickdirection(Direction value);
	Direction getRefdoubleclickdirection();
	void setRefdoubleclickdirection(Direction value);
}
