package com.talrelin.jaf.webx.support;

/**
 * 下拉框显示用的常量.
 */
public class SelectItemHelper {

	/**
	 * 月份的显示名称, index 0 is January.
	 */
	public static final String[] months = { "一月", "二月", "三月", "四月", "五月", "六月", "七月",
			"八月", "九月", "十月", "十一月", "十二月" };
}
