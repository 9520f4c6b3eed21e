/*
 * JSF bean for the date-select page: holds a day, a yyyyMM month string and a year string, and
 * getSummary joins them as yyyy-MM-dd/month/year.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.mbean.AbstractManagedBean;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date select page: a Date (day select), a yyyyMM string (month select) and a year string.
 */
public class DateBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	/**
	 * This deprecated constructor counts years from 1900 and months from 0.
	 */
	private Date day = new Date(120, 2, 15);

	private String month = "202011";

	private String year = "2010";

	public String save() {
		// A null outcome keeps JSF on the current view after the bound values are stored.
		return null;
	}

	public String getSummary() {
		return new SimpleDateFormat("yyyy-MM-dd").format(day) + "/" + month + "/" + year;
	}

	public Date getDay() {
		return day;
	}

	public void setDay(Date day) {
		this.day = day;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
