package com.talrelin.jaf.common.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

import javax.swing.text.DateFormatter;
import javax.swing.text.NumberFormatter;

/**
 * Every caller gets the same format instances. SimpleDateFormat and NumberFormat are not
 * synchronized, so concurrent use needs outside locking. A change made through an object returned
 * by a getter affects all callers.
 */
public class FormatUtil {
	private static DateFormat _dateFormat;
	private static DateFormat _dateTimeFormat;
	private static DateFormatter _dateFormatter;
	private static NumberFormatter _currencyFormatter;
	/**
	 * Uses the JVM default locale at class load.
	 */
	private static NumberFormat _integerFormat = NumberFormat
			.getIntegerInstance();
	private static NumberFormatter _integerFormatter = new NumberFormatter(
			_integerFormat);
	private static NumberFormat _decimalFormat;

	private static NumberFormat _percentFormat;
	private static NumberFormatter _percentFormatter;

	private static CurrencyFormat _currencyFormat;

	private static final String EMPTY_STRING = "";

	private static DateFormat noseparatorDateFormat;  //无分隔符格式为 yyyyMMdd

	private static DateFormat slashseparatorDateFormat; //用“/”分隔格式为 yyyy/MM/dd

	private static NumberFormatter _decimalFormatter;

	static {
		_decimalFormat = NumberFormat.getNumberInstance();
		_decimalFormat.setParseIntegerOnly(false);
		// The number instance keeps only three fraction digits by default; 50 stops longer
		// decimals from being rounded.
		_decimalFormat.setMaximumFractionDigits(50);
		// Built from the format configured above. setDecimalFormat later swaps only
		// _decimalFormat; this formatter keeps the format it wraps.
		_decimalFormatter = new NumberFormatter(_decimalFormat);
		_percentFormat = NumberFormat.getPercentInstance();
		_percentFormatter = new NumberFormatter(_percentFormat);

		_dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		_dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		_dateFormatter = new DateFormatter(_dateFormat);
		// The Swing field types over existing characters and refuses edits that do not fit
		// yyyy-MM-dd.
		_dateFormatter.setOverwriteMode(true);
		_dateFormatter.setAllowsInvalid(false);
		noseparatorDateFormat = new SimpleDateFormat("yyyyMMdd");
		slashseparatorDateFormat = new SimpleDateFormat("yyyy/MM/dd");
		_currencyFormat = new CurrencyFormat();
		_currencyFormatter = new NumberFormatter();
		_currencyFormatter.setFormat(_currencyFormat);
	}

	/**
	 * Replaces the formatter returned to all later callers.
	 */
	public static void setDecimalFormatter(NumberFormatter formatter)
	{
		_decimalFormatter = formatter;
	}

	/**
	 * Returns the date format.
	 * 
	 * @return the date format
	 */
	public static DateFormat getDateFormat() {
		return _dateFormat;
	}

	/**
	 * Returns the date with time format.
	 * 
	 * @return the date with time format
	 */
	public static DateFormat getDateTimeFormat() {
		return _dateTimeFormat;
	}

	/**
	 * Returns the date formatter.
	 * 
	 * @return the date formatter
	 */
	public static DateFormatter getDateFormatter() {
		return _dateFormatter;
	}

	/**
	 * Returns the currency formatter.
	 * 
	 * @return the currency formatter
	 */
	public static NumberFormatter getCurrencyFormatter() {
		return _currencyFormatter;
	}

	/**
	 * Returns the currencyFormat
	 * 
	 * @return
	 */
	public static Format getCurrencyFormat() {
		return _currencyFormat;
	}

	/**
	 * Returns the integer format.
	 * 
	 * @return the integer format
	 */
	public static NumberFormat getIntegerFormat() {
		return _integerFormat;
	}

	/**
	 * Returns the integer formatter.
	 * 
	 * @return the integer formatter
	 */
	public static NumberFormatter getIntegerFormatter() {
		return _integerFormatter;
	}

	public static void setDecimalFormat(NumberFormat cusNumberFormat) {
		_decimalFormat = cusNumberFormat;
	}

	/**
	 * Returns the decimal format.
	 * 
	 * @return the decimal format
	 */
	public static NumberFormat getDecimalFormat() {
		return _decimalFormat;
	}

	/**
	 * Returns the decimal formatter.
	 * 
	 * @return the decimal formatter
	 */
	public static NumberFormatter getDecimalFormatter() {
		return _decimalFormatter;
	}

	/**
	 * Returns the percent formatter.
	 * 
	 * @return the percent formatter
	 */
	public static NumberFormatter getPercentFormatter() {
		return _percentFormatter;
	}

	/**
	 * Returns a string representation for a currency/monetary value, or an
	 * empty string for null.
	 * 
	 * @param pValue
	 *            input (Object of type String, BigDecimal, Double or Float)
	 * @return output (String)
	 */
	public static String getFormattedCurrencyString(Object pValue) {
		Object value;
		Double d = new Double(0.0);
		// Null gives an empty string, not a formatted zero.
		if (pValue == null)
			return new String(EMPTY_STRING);
		// Only an exactly empty string counts as zero. Whitespace or other non-numeric text throws
		// NumberFormatException.
		if (pValue instanceof String) {
			if (pValue.equals(EMPTY_STRING)) {
				value = new BigDecimal(0);
			} else {
				value = new BigDecimal((String) pValue);
			}
		}
		else if (pValue instanceof BigDecimal)
			value = pValue;
		else if (pValue instanceof Float)
			value = new Double(((Float) pValue).doubleValue());
		else if (pValue instanceof Double)
			value = (Double) pValue;
		else
			throw new IllegalArgumentException(
					"NumberFormatter.getPercentString(xxx) supports String, BigDecimal, Float and Double... Not: "
							+ pValue.getClass());
		// A Float has been widened to Double by this point. Any other type threw
		// IllegalArgumentException above.
		return _currencyFormat.format(value);
	}

	/**
	 * 无分隔符格式为 yyyyMMdd
	 * @return Returns the noseparatorDateFormat.
	 */
	public static DateFormat getDateFormatNoseparator() {
		return noseparatorDateFormat;
	}

	/**
	 * 用“/”分隔格式为 yyyy/MM/dd
	 * @return Returns the slashseparatordateFormat.
	 */
	public static DateFormat getDateFormatSlashseparator() {
		return slashseparatorDateFormat;
	}

	public static void main(String[] args) {}
}
