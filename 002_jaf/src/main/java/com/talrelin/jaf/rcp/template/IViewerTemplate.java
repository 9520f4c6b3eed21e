/*
 * Declares the contract for viewer layout templates: callers supply area metadata, a data binding
 * context and an editor ID, then call render() to build the widgets.
 */
package com.talrelin.jaf.rcp.template;

import com.talrelin.jaf.rcp.databinding.support.DataBindingContext;

import java.util.List;

public interface IViewerTemplate {

	public	List getContentAreas();

	//设置界面组成部分的元数据列表，render()方法据此生成对应界面
	public	void setContentAreas(List composites);

	//返回模板所需的区域个数
	public	int getContentAreaCount();

	//模板说明
	public	String getDescription();

	public	void render();
	public void setContext(DataBindingContext context);
	public void setEditorID(String editorID);
}
