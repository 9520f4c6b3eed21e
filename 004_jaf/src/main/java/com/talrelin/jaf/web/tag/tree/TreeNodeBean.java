/*
 * Serializable tree node bean with a getter and setter for every field. Children sit in childNode
 * as another List, so a tree is built by nesting such lists.
 */
package com.talrelin.jaf.web.tag.tree;

import java.io.Serializable;
import java.util.List;

/**
 * 树节点：TreeTag由它的列表生成树，DWR回调也返回它的列表(属性名与脚本中的缺省名一致)。
 * isChecked为1表示选中；childNode为子节点列表。
 */
public class TreeNodeBean implements Serializable {

	private static final long serialVersionUID = -1826373482907116245L;

	private String id;

	private String name;

	private String url;

	private String title;

	/**
	 * An int rather than a boolean, so the accessors are getIsChecked and setIsChecked and the
	 * bean property is named isChecked.
	 */
	private int isChecked;

	/**
	 * Raw List, so element types are not checked; it stays null unless set, so readers must handle
	 * a node without a list.
	 */
	private List childNode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public List getChildNode() {
		return childNode;
	}

	public void setChildNode(List childNode) {
		this.childNode = childNode;
	}
}
