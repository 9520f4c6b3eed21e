/*
 * Holds one row's id, class name and ordered cells in a growable list. The array getter and setter
 * copy between that list and an array, while the indexed methods read or edit the list in place.
 */
package com.talrelin.jaf.web.tag.table.treetable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RowDefine implements Serializable {

	private static final long serialVersionUID = -4525486121966954083L;
	
	String id;
	
	String className;
	
	List cells = new ArrayList();

	/**
	 * Builds a fresh array on each call, so changing the returned array does not reorder or
	 * replace the row's cells.
	 */
	public CellDefine[] getCells() {
		return (CellDefine[])cells.toArray(new CellDefine[cells.size()]);
	}


	/**
	 * Clears the current cells before copying cs in order, so a call replaces rather than appends;
	 * a null cs throws before anything is added.
	 */
	public void setCells(CellDefine[] cs) {
		cells.clear();
		for (int i = 0; i < cs.length; i++) {
			cells.add(cs[i]);
		}
	}


	public int getCellSize() {
		return cells.size();
	}


	public CellDefine getCell(int i) {
		return (CellDefine)cells.get(i);
	}


	public void addCell(CellDefine cell) {
		cells.add(cell);
	}


	/**
	 * Inserts at index i and shifts later cells right; an i equal to the size appends.
	 */
	public void addCell(CellDefine cell, int i) {
		cells.add(i, cell);
	}


	public void removeCell(int i) {
		cells.remove(i);
	}


	public String getClassName() {
		return className;
	}


	public void setClassName(String className) {
		this.className = className;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}
	
	

}
