package com.talrelin.jaf.example.webx;

import com.talrelin.jaf.webx.mbean.AbstractManagedBean;

/**
 * Chart page: monthly figures as the chart's data string.
 */
public class ChartBean extends AbstractManagedBean {

	private static final long serialVersionUID = 1L;

	public String getData() {
		return "一月,120;二月,80;三月,150";
	}
}
