/*
 * Action base class holding a mutable list of checked items; getCheckList returns that same list,
 * so callers fill it before run.
 */
package com.talrelin.jaf.rcp.control.menu;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;

/**
 * 多选菜单的动作基类：CheckStyleAction 把选中项的文字放入 checkList 后调用 run。
 */
public abstract class AbstrctCheckAction extends Action {

	private List checkList = new ArrayList();

	public List getCheckList() {
		return checkList;
	}
}
