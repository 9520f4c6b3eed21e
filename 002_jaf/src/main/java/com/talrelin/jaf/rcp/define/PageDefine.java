package com.talrelin.jaf.rcp.define;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (tab) of an editor: its title, image key, position and the CompositeDefine entries it
 * stacks.
 */
public class PageDefine {

	//页签标题
	private String title;

	//页签图片的键值
	private String image;

	//页签位置，由编辑器按列表顺序设置
	private int index;

	private List compositeDefines = new ArrayList();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public List getCompositeDefines() {
		return compositeDefines;
	}

	/**
	 * Every element must be a CompositeDefine; each one without an owning page gets this page, so
	 * that getPageTitle works on it.
	 */
	public void setCompositeDefines(List compositeDefines) {
		this.compositeDefines = compositeDefines;
		for (int i = 0; i < compositeDefines.size(); i++) {
			CompositeDefine cd = (CompositeDefine) compositeDefines.get(i);
			if (cd.getPageDefine() == null) {
				cd.setPageDefine(this);
			}
		}
	}
}
