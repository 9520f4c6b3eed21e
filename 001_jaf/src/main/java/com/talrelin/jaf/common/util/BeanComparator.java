/*
 * Orders two beans by the named property, read through commons-beanutils PropertyUtils, or by the
 * objects themselves when no field is given.
 */
package com.talrelin.jaf.common.util;

import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;

public class BeanComparator implements Comparator {

	String field = null;

	public BeanComparator() {
	};

	public BeanComparator(String field) {
		this.field = field;
	}

	public int compare(Object o1, Object o2) {
		try {
			Object firstValue = o1;
			Object secondValue = o2;

			if (field != null) {
				firstValue = PropertyUtils.getProperty(o1, this.field);
				secondValue = PropertyUtils.getProperty(o2, this.field);
			}

			// Null sorts before any non-null value.
			if (firstValue == null && secondValue == null) {
				return 0;
			}
			if (firstValue != null && secondValue == null) {
				return 1;
			}
			if (firstValue == null && secondValue != null) {
				return -1;
			}

			if (firstValue instanceof Comparable) {
				return ((Comparable) firstValue).compareTo(secondValue);
			} else {				
			    return firstValue.toString().compareTo(secondValue.toString());
			}
		} catch (Exception e) {
			return 0;
		}
	}

}
