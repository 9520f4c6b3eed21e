/*
 * Read-only department bean with code and name, plus the fixed sample list used by the list
 * action, select, translator and organisation service.
 */
package com.talrelin.jaf.example.web.tags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 示例部门：代码和名称。
 */
public class Dept {

	private String code;

	private String name;

	/**
	 * JavaBean的无参构造函数(SelectTag由行的类建立BeanWrapper)。
	 */
	public Dept() {
	}

	public Dept(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	/**
	 * 示例数据：全部部门。
	 */
	public static List all() {
		List list = new ArrayList();
		list.add(new Dept("01", "财务部"));
		list.add(new Dept("02", "人事部"));
		list.add(new Dept("03", "信息部"));
		list.add(new Dept("04", "市场部"));
		list.add(new Dept("05", "研发部"));
		// Rebuilt on every call and wrapped unmodifiable, so callers cannot change it and each one
		// gets the same five departments.
		return Collections.unmodifiableList(list);
	}
}
