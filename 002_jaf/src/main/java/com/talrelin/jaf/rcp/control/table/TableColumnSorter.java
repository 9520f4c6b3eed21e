/*
 * Orders table rows by one bean property, read from each row with PropertyUtils. The branch is
 * chosen by the runtime type of the first value, and the second value is cast to that type. A
 * descending sort swaps the operands instead of negating the result. Nulls, unsupported types and
 * checked reflection failures are handled before or after the typed branches.
 */
package com.talrelin.jaf.rcp.control.table;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * 对表格的某一列进行排序，如果该列是文本型，则按文本方式进行排序；如果是日期型，则按日期型进行排序；如果是数值型，则按数值型进行排序
 *
 */
public class TableColumnSorter extends ViewerSorter {
	/**
	 * Bean property name handed to PropertyUtils.getProperty for both rows.
	 */
	private String property;

	/**
	 * Fixed at construction; TableFacade's sort listener builds a new sorter with the flipped flag
	 * on each header click.
	 */
	private boolean asc;

	private Log log = LogFactory.getLog(TableColumnSorter.class);

	public TableColumnSorter(String property, boolean asc) {
		this.property = property;
		this.asc = asc;
	}

	public int compare(Viewer viewer, Object e1, Object e2) {

		try {
			// Reflection failures such as a missing getter raise checked exceptions, which are
			// handled by the second catch.
			Object o1 = PropertyUtils.getProperty(e1, property);
			Object o2 = PropertyUtils.getProperty(e2, property);

			// Null values sort before non-null values in ascending order and after them in
			// descending order; two nulls compare as equal.
			if (o1 == null || o2 == null) {
				if (o1 == o2) {
					return 0;
				}
				// Example: ascending, with o1 null and o2 "a", gives -1, so the null sorts first;
				// descending gives 1.
				int r = (o1 == null) ? -1 : 1;
				return this.asc ? r : -r;
			}
			// Case-insensitive, so "abc" before "ABD" when ascending. Every non-null value in the
			// column must share o1's type, or the cast throws ClassCastException.
			if (o1 instanceof String) {
				if (this.asc) {
					return ((String) o1).compareToIgnoreCase((String) o2);

				} else {
					return ((String) o2).compareToIgnoreCase((String) o1);
				}
			}

			if (o1 instanceof BigDecimal) {
				if (this.asc) {
					return ((BigDecimal) o1).compareTo((BigDecimal) o2);
				} else {
					return ((BigDecimal) o2).compareTo((BigDecimal) o1);
				}
			}

			if (o1 instanceof Long) {
				if (this.asc) {
					return ((Long) o1).compareTo((Long) o2);
				} else {
					return ((Long) o2).compareTo((Long) o1);
				}
			}

			if (o1 instanceof Float) {
				if (this.asc) {
					return ((Float) o1).compareTo((Float) o2);
				} else {
					return ((Float) o2).compareTo((Float) o1);
				}
			}

			if (o1 instanceof Short) {
				if (this.asc) {
					return ((Short) o1).compareTo((Short) o2);
				} else {
					return ((Short) o2).compareTo((Short) o1);
				}
			}

			if (o1 instanceof Double) {
				if (this.asc) {
					return ((Double) o1).compareTo((Double) o2);
				} else {
					return ((Double) o2).compareTo((Double) o1);
				}
			}

			if (o1 instanceof BigInteger) {
				if (this.asc) {
					return ((BigInteger) o1).compareTo((BigInteger) o2);
				} else {
					return ((BigInteger) o2).compareTo((BigInteger) o1);
				}
			}

			if (o1 instanceof Byte) {
				if (this.asc) {
					return ((Byte) o1).compareTo((Byte) o2);
				} else {
					return ((Byte) o2).compareTo((Byte) o1);
				}
			}

			if (o1 instanceof Integer) {
				if (this.asc) {
					return ((Integer) o1).compareTo((Integer) o2);
				} else {
					return ((Integer) o2).compareTo((Integer) o1);
				}
			}

			// java.sql.Date is a subclass of java.util.Date, so this branch must come before the
			// general Date branch to be reached.
			if (o1 instanceof java.sql.Date) {
				if (this.asc) {
					return ((java.sql.Date) o1).compareTo((java.sql.Date) o2);
				} else {
					return ((java.sql.Date) o2).compareTo((java.sql.Date) o1);
				}
			}

			if (o1 instanceof java.util.Date) {
				if (this.asc) {
					return ((java.util.Date) o1).compareTo((java.util.Date) o2);
				} else {
					return ((java.util.Date) o2).compareTo((java.util.Date) o1);
				}
			}

			// Types with no branch, such as Boolean, compare as equal.
			return 0;
		} catch (RuntimeException e) {
			// Runtime exceptions such as ClassCastException propagate unchanged, so only checked
			// reflection failures are logged.
			throw e;
		} catch (Exception e) {
			log.error("异常原因是：" + e.getMessage());
			// A failed property read logs once per comparison and treats the pair as equal.
			return 0;
		}
	}

}
