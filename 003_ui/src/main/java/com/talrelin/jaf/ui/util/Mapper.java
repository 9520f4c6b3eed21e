/*
 * Holds one option as an underlying value paired with the value shown for it. toString puts the
 * display first, so new Mapper(1, "Yes") prints "Yes:1".
 */
package com.talrelin.jaf.ui.util;

public class Mapper {

	public Object displayValue;

	public Object underlyValue;

	public Mapper() {

	}

	public Object getDisplayValue() {
		return displayValue;
	}

	/**
	 * A String argument binds to this overload at compile time; both setDisplayValue overloads
	 * store the value unchanged.
	 */
	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	/**
	 * @return underlyValue 返回 underlyValue 属性
	 */
	public Object getUnderlyValue() {
		return underlyValue;
	}

	/**
	 * @param underlyValue
	 *            设置 underlyValue 属性.
	 */
	public void setUnderlyValue(Object underlyValue) {
		this.underlyValue = underlyValue;
	}

	public Mapper(Object underlyValue, Object displayValue) {
		this.underlyValue = underlyValue;
		this.displayValue = displayValue;
	}

	public Mapper(Integer underlyValue, String displayValue) {
		this.underlyValue = underlyValue;
		this.displayValue = displayValue;
	}

	public void setDisplayValue(Object displayValue) {
		this.displayValue = displayValue;
	}

	public String toString() {
		return displayValue + ":" + underlyValue;
	}

}
