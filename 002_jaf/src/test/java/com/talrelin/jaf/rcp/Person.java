/*
 * Minimal IDto with one name property. Every IDto method is empty or returns null or false, so it
 * reports no key, no validation error and no children.
 */
package com.talrelin.jaf.rcp;

import com.talrelin.jaf.persistence.jaform.parent.IDto;
import com.talrelin.jaf.persistence.jaform.parent.IPK;

/** A generated-style DTO; its column widths are in {@link PersonInfo}. */
public class Person implements IDto {
	private String name;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }

	public IPK getPK() { return null; }
	public String checkValid() { return null; }
	public String checkValid(String[] columnNames) { return null; }
	public String checkValidExcept(String[] columnNames) { return null; }
	public boolean isParent() { return false; }
	public IDto[] getChildren() { return null; }
	public void setChildren(IDto[] children) { }
}
