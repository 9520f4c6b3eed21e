/*
 * Static helpers for loose equality, null-tolerant ordering and measuring an object's size as the
 * byte array StreamUtil.convertObjectAsBytes produces for it.
 */
package com.talrelin.jaf.common.util;

import java.io.IOException;
import java.io.Serializable;

public abstract class BeanUtil {

	public static boolean generalIdentical(Object o1, Object o2) {
		Object temp1 = o1;
		Object temp2 = o2;

		// Null counts as "" and strings are trimmed, so null, "" and "  " are all identical, and "
		// a" equals "a"; non-strings use their own equals.
		if (o1 == null) {
			temp1 = "";
		} else if (o1 instanceof java.lang.String) {
			temp1 = o1.toString().trim();
		}

		if (o2 == null) {
			temp2 = "";
		} else if (o2 instanceof java.lang.String) {
			temp2 = o2.toString().trim();
		}
		return temp1.equals(temp2);
	}

	public static int compare(Object o1, Object o2) {
		if (o1 == null && o2 == null) {
			return 0;
		}

		if (o1 == null) {
			return -1;
		}

		if (o2 == null)
			return 1;

		// Values of different classes are reported as equal rather than ordered.
		if (o1.getClass() != o2.getClass()) {
			return 0;
		}

		// Comparable values use compareTo; others fall back to comparing toString text.
		if (!Comparable.class.isAssignableFrom(o2.getClass())) {
			return o1.toString().compareTo(o2.toString());
		}
		return ((Comparable) o1).compareTo(o2);
	}
	
	/**
	 * 计算对象所占的字节数<br>
	 * @param t
	 * @param isCompressed
	 * @return
	 * @throws IOException
	 */
	public static long computeFootprintByte(Serializable t,boolean isCompressed) throws IOException{
		byte[] __byteArray = StreamUtil.convertObjectAsBytes(t,isCompressed);
		return __byteArray.length;
	}
	/**
	 * 计算对象所占的千字节数<br>
	 * @param t
	 * @param isCompressed
	 * @return
	 * @throws IOException
	 */
	public static long computeFootprintKB(Serializable t,boolean isCompressed) throws IOException{
		byte[] __byteArray = StreamUtil.convertObjectAsBytes(t,isCompressed);
		// Integer division truncates, e.g. 2047 bytes gives 1.
		return __byteArray.length/1024;
	}

}
