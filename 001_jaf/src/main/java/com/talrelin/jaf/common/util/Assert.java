package com.talrelin.jaf.common.util;

/**
 * 断言类
 */

public class Assert {
	/**
	 * Static methods only; no instances.
	 */
	private Assert() {
	}

	/**
	 * 条件表达式计算为假时，获得一个异常。
	 * 
	 * @param expression
	 * @param msg
	 */
	public static void isTrue(boolean expression, String msg) {
		if (!expression) {
			// Every failed check throws a plain RuntimeException with the message prefixed, so
			// callers cannot catch assertion failures by a narrower type.
			throw new RuntimeException("assertion failed: " + msg);
		}
	}

	/**
	 * 条件表达式计算为真时，获得一个异常。
	 * 
	 * @param expression
	 */
	public static void isFalse(boolean expression) {
		isFalse(expression, "");
	}

	/**
	 * 条件表达式计算为真时，获得一个异常。
	 * 
	 * @param expression
	 * @param msg
	 */
	public static void isFalse(boolean expression, String msg) {
		if (expression) {
			throw new RuntimeException("assertion failed: " + msg);
		}
	}

	/**
	 * 条件表达式计算为假时，获得一个异常。
	 * 
	 * @param expression
	 */
	public static void isTrue(boolean expression) {
		isTrue(expression, "");
	}

	/**
	 * 参数对象为null时，获得一个异常。
	 * 
	 * @param parameter
	 * @param msg
	 */
	public static void isNotNull(Object parameter, String msg) {
		if (parameter == null) {
			throw new RuntimeException("null parameter: " + msg);
		}
	}

	/**
	 * 参数对象为null时，获得一个异常。
	 * 
	 * @param parameter
	 */
	public static void isNotNull(Object parameter) {
		isNotNull(parameter, "");
	}

	/**
	 * 如果赋值等式两边的对象实际上不相等，获得一个异常。
	 * 
	 * @param expected
	 * @param actual
	 * @param msg
	 */
	public static void equals(Object expected, Object actual, String msg) {
		// expected must be non-null; equality means equals, not identity.
		isTrue(expected.equals(actual), msg);
	}

	/**
	 * 如果赋值等式两边的对象实际上不相等，获得一个异常。
	 * 
	 * @param expected
	 * @param actual
	 */
	public static void equals(Object expected, Object actual) {
		// The message is built before the check, so actual.toString() runs even on success.
		// Neither argument may be null.
		isTrue(expected.equals(actual), expected.toString()
				+ " should euqals with " + actual.toString());
	}

	/**
	 * 如果赋值等式两边的指定的对象实际上不相同，获得一个异常。
	 * 
	 * @param expected
	 * @param actual
	 */
	public static void isSame(Object expected, Object actual) {
		isSame(expected, actual, "");
	}

	/**
	 * 如果赋值等式两边的指定的对象实际上不相同，获得一个异常。
	 * 
	 * @param expected
	 * @param actual
	 * @param msg
	 */
	public static void isSame(Object expected, Object actual, String msg) {
		// Checks reference identity; two nulls pass.
		isTrue((expected == actual), msg);
	}

}
