/*
 * Translates a department code to its name by a linear scan of the sample list.
 */
package com.talrelin.jaf.example.web.tags;

import com.talrelin.jaf.web.tag.translator.ITranslator;

import java.util.Iterator;

/**
 * 部门代码翻译为部门名称，未知代码原样显示。
 */
public class DeptTranslator implements ITranslator {

	public String getDisplay(Object value) {
		for (Iterator it = Dept.all().iterator(); it.hasNext();) {
			Dept dept = (Dept) it.next();
			// Matching uses String.equals, so an Integer 1 finds nothing and shows "1"; null shows
			// "null".
			if (dept.getCode().equals(value)) {
				return dept.getName();
			}
		}
		return String.valueOf(value);
	}

	public int getCacheScope() {
		return CACHE_SCOPE_APPLICATION;
	}
}
