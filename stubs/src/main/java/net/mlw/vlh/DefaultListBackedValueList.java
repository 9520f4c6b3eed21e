/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh;

import java.util.List;

/**
 * A value list backed by an in-memory list.
 */
public class DefaultListBackedValueList implements ValueList {

	private List list;

	private ValueListInfo valueListInfo;

	public DefaultListBackedValueList(List list, ValueListInfo valueListInfo) {
		this.list = list;
		this.valueListInfo = valueListInfo;
	}

	public List getList() {
		return list;
	}

	public ValueListInfo getValueListInfo() {
		return valueListInfo;
	}
}
