/*
 * Stand-in for the ValueList library (net.mlw.vlh, not served by Maven Central): written from the
 * callers in 004_jaf (JafDefaultValueListHandlerImpl and the Jaf* valuelist tags), called members only.
 */
package net.mlw.vlh;

import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Base of the value list handlers. Subclasses sort rows with the nested BeanComparator.
 */
public class DefaultValueListHandlerImpl {

	/**
	 * Compares two beans by one property (a nested path such as "dept.name" is allowed). Null
	 * values sort first; direction ValueListInfo.DESCENDING reverses the order. Values that are
	 * not Comparable are compared by their text.
	 */
	public static class BeanComparator implements Comparator {

		private String property;

		private int direction;

		public BeanComparator(String property, int direction) {
			this.property = property;
			this.direction = direction;
		}

		public int compare(Object o1, Object o2) {
			Object v1 = getValue(o1);
			Object v2 = getValue(o2);
			int result;
			if (v1 == null || v2 == null) {
				result = (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
			} else if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
				result = ((Comparable) v1).compareTo(v2);
			} else {
				result = v1.toString().compareTo(v2.toString());
			}
			return direction == ValueListInfo.DESCENDING.intValue() ? -result : result;
		}

		private Object getValue(Object bean) {
			try {
				return PropertyUtils.getProperty(bean, property);
			} catch (Exception e) {
				throw new IllegalArgumentException("Cannot read property '" + property + "' of " + bean + ": " + e);
			}
		}
	}
}
