/*
 * Backs the form page with a date, a colour and a sex code. getColors builds three fresh select
 * items on each call. save writes the date as yyyy-MM-dd, a slash and the colour into saved, which
 * the page reads back. The sex code has no setter, so the page can only show it.
 */
package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.mbean.AbstractManagedBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Form page: calendar, select and translated output text.
 */
public class FormBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	private Date date = new Date(108, 2, 15);

	private String color = "red";

	private String sex = "2";

	private String saved = "";

	public List getColors() {
		List list = new ArrayList();
		list.add(new SelectItem("red", "Red"));
		list.add(new SelectItem("green", "Green"));
		list.add(new SelectItem("blue", "Blue"));
		return list;
	}

	public String save() {
		// A null date leaves only the slash, so the default colour gives "/red".
		saved = (date == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(date)) + "/" + color;
		// A null outcome tells JSF to redisplay the same view rather than navigate.
		return null;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSex() {
		return sex;
	}

	public String getSaved() {
		return saved;
	}
}
