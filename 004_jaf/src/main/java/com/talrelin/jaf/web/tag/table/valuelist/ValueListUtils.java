/*
 * Static helpers for value-list pages: building beans from repeated request parameters, computing
 * a page's first row index, and re-reading strings between ISO-8859-1 and GBK bytes.
 */
package com.talrelin.jaf.web.tag.table.valuelist;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import net.mlw.vlh.ValueListInfo;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实现ValueList处理过程中的一些辅助功能，工具类
 * 
 */
public class ValueListUtils {

	private static Log _logger = LogFactory.getLog(ValueListUtils.class);

	/**
	 * 将页面的表单数据转换为java对象数组
	 * 
	 * @param request
	 * @param beanclass
	 * @return
	 */
	public static List convert2Beans(HttpServletRequest request, Class beanclass) {

		return constructBeans4Request(request, beanclass);
	}

	/**
	 * 将页面的表单数据转换为java对象数组
	 * 
	 * @param request
	 * @param beanclass
	 * @return
	 */
	public static List constructBeans4Request(HttpServletRequest request, Class beanclass) {
		// Beans are filled column by column. For each bean property, the i-th value of the request
		// parameter with that name goes to the i-th bean, and beans are created as needed. For
		// example, name=[a,b] and age=[1] yield two beans, and only the first has an age.
		List beans = new ArrayList();
		try {
			// This instance is used only to list the bean's property names through
			// BeanUtils.describe.
			Object bean = beanclass.newInstance();
			Map prs = BeanUtils.describe(bean);
			Iterator ps = prs.keySet().iterator();
			while (ps.hasNext()) {
				String pname = (String) ps.next();
				Object values = request.getParameterValues(pname);
				if (values != null && values.getClass().isArray()) {
					Object[] vs = (Object[]) values;
					for (int i = 0; i < vs.length; i++) {
						if (beans.size() < i + 1) {
							beans.add(i, beanclass.newInstance());
						}
						bean = beans.get(i);
						BeanUtils.setProperty(bean, pname, vs[i]);
					}
				}
			}
		} catch (Exception e) {
			// On any failure the error is logged and the beans built so far are returned, which
			// may be empty or partly filled.
			_logger.error(e);
		}
		return beans;
	}

	/**
	 * 根据过滤信息，计算ValueListInfo中分页页号对应的数据的开始位置
	 * 
	 * @param valueListInfo
	 * @return
	 */
	public static int getPagingPageStartRow(ValueListInfo valueListInfo) {
		// Gives a zero-based offset; for example, 10 per page on page 3 gives 20.
		return valueListInfo.getPagingNumberPer() * (valueListInfo.getPagingPage() - 1);
	}

	/**
	 * iso88591编码转换GBK
	 * @param name
	 * @return
	 */
	public static String change2GBK(String name) {
		try {
			// A null becomes an empty string. Otherwise the trimmed text's ISO-8859-1 bytes are
			// read as GBK. If a charset is unsupported, the value is returned as it stood at that
			// point.
			if (name != null) {
				name = name.trim();
				name = new String(name.getBytes("iso8859-1"), "GBK");
			} else {
				name = "";
			}
		} catch (UnsupportedEncodingException e) {

		}
		return name;
	}
	/**
	 * GBK转换iso88591
	 * @param name
	 * @return
	 */
	public static String change2ISO(String name) {
		try {
			// This is the reverse of change2GBK: a null gives an empty string, and otherwise the
			// trimmed text's GBK bytes are read as ISO-8859-1.
			if (name != null) {
				name = new String(name.trim().getBytes("GBK"), "iso8859-1");
			} else {
				name = "";
			}
		} catch (UnsupportedEncodingException e) {

		}
		return name;
	}
}
