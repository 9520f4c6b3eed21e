/*
 * Holds one tree node as a plain bean: a display name, the dto it stands for and its child list.
 * Each setter stores the given value as is, and each getter returns that same reference.
 */
package com.talrelin.jaf.rcp.control.tree;

import java.util.List;

/**
 * 树结点：显示名称、对应的dto数据和子结点链表。
 */
public class TreeNode {
	/** 显示名称 */
	private String name;
	/** 结点对应的dto */
	private Object data;
	/** 子结点，没有子结点时为null */
	private List<TreeNode> children;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}
}
