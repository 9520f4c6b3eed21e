package com.talrelin.jaf.webx.util;

import javax.faces.webapp.UIComponentTag;

/**
 * 渲染器工具类.
 */
public class RendererUtil {

	/**
	 * True for a value binding expression such as "#{bean.value}"; null is not one.
	 */
	public static boolean isValueReference(String value) {
		return value != null && UIComponentTag.isValueReference(value);
	}
}
