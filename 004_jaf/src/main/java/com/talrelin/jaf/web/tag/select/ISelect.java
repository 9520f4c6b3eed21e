/*
 * Supplies option beans, their label and value property names, and a cache scope.
 */
package com.talrelin.jaf.web.tag.select;

import com.talrelin.jaf.core.interfaces.ILoginInfo;

import java.util.List;

public interface ISelect {
	public List getData(ILoginInfo loginInfo);
	public String getDisplayProperty();
	public String getValueProperty();
	public int getCacheScope();
}
