/*
 * Select source that returns all sample departments whatever the login, and names the bean
 * properties used for option label (name) and value (code).
 */
package com.talrelin.jaf.example.web.tags;

import com.talrelin.jaf.core.interfaces.ILoginInfo;
import com.talrelin.jaf.web.tag.select.ISelect;

import java.util.List;

import javax.servlet.jsp.PageContext;

/**
 * 部门下拉框的数据来源，整个应用共用一份(application范围缓存)。
 */
public class DeptSelect implements ISelect {

	public List getData(ILoginInfo loginInfo) {
		return Dept.all();
	}

	public String getDisplayProperty() {
		return "name";
	}

	public String getValueProperty() {
		return "code";
	}

	public int getCacheScope() {
		return PageContext.APPLICATION_SCOPE;
	}
}
