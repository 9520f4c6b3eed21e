/*
 * Supplies two translator dictionaries as SelectItem lists of code and label.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.mbean.AbstractManagedBean;
import com.talrelin.jaf.webx.support.ICacheScope;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Dictionaries of jaf:translator, cached in the session (scope 3). loads counts how often the
 * dictionary was built.
 */
public class DictionaryBean extends AbstractManagedBean implements ICacheScope {

	private static final long serialVersionUID = 1L;

	private int loads;

	public int getScope() {
		return 3;
	}

	public List getSexes() {
		// Only this dictionary is counted, so loads tells how often the sexes list was built.
		loads++;
		List list = new ArrayList();
		list.add(new SelectItem("1", "男"));
		list.add(new SelectItem("2", "女"));
		return list;
	}

	/**
	 * Built fresh on each call and not counted in loads.
	 */
	public List getGrades() {
		List list = new ArrayList();
		list.add(new SelectItem("1", "一级"));
		list.add(new SelectItem("11", "十一级"));
		return list;
	}

	public int getLoads() {
		return loads;
	}
}
