/*
 * Declares one lookup that turns any element into a list of Mapper values.
 */
package com.talrelin.jaf.ui.factory;

import com.talrelin.jaf.ui.util.Mapper;

import java.util.List;

public interface IEnumFactory {
	public List<Mapper> getEnums(Object element);
}
