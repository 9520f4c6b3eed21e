/*
 * Extends a row definition with tree state: child rows kept in a list, a level, and leaf and
 * expanded flags. The child methods mirror the cell methods of the parent class, copying arrays in
 * and out and editing the list by index.
 */
package com.talrelin.jaf.web.tag.table.treetable;

import java.util.ArrayList;
import java.util.List;

public class TreeRowDefine extends RowDefine{

	private static final long serialVersionUID = 5189647152802406974L;
	
	/**
	 * Null means the flag was never set, and the getters hand that null back rather than false.
	 */
	Boolean isLeaf = null;
	
	Boolean isExpended = null;
	
	List leaves = new ArrayList();

	public TreeRowDefine[] getLeaves() {
		return (TreeRowDefine[])leaves.toArray(new TreeRowDefine[leaves.size()]);
	}


	/**
	 * Clears the existing children before copying rows in order, so a later call replaces rather
	 * than appends.
	 */
	public void setLeaves(TreeRowDefine[] rows) {
		leaves.clear();
		for (int i = 0; i < rows.length; i++) {
			leaves.add(rows[i]);
		}
	}


	public int getLeavesSize() {
		return leaves.size();
	}


	public TreeRowDefine getLeaf(int i) {
		return (TreeRowDefine)leaves.get(i);
	}


	public void addLeaf(TreeRowDefine leaf) {
		leaves.add(leaf);
	}


	/**
	 * Inserts at index i, shifting later children right; an i equal to the size appends.
	 */
	public void addLeaf(TreeRowDefine leaf, int i) {
		leaves.add(i, leaf);
	}


	public void removeLeaf(int i) {
		leaves.remove(i);
	}


	public void setExpended(Boolean isExpended) {
		this.isExpended = isExpended;
	}


	public Boolean getIsLeaf() {
		return isLeaf;
	}
	
	Integer level;


	public Boolean getExpended() {
		return isExpended;
	}


	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}


	public Integer getLevel() {
		return level;
	}


	public void setLevel(Integer level) {
		this.level = level;
	}

	
}
