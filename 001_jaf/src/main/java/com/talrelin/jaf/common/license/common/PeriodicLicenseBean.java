package com.talrelin.jaf.common.license.common;

import java.util.Calendar;

import net.sf.jicense.core.bean.LicenseBean;
import net.sf.jicense.core.sustenance.Sustenance;

/**
 * <p>本类的用途：有起始时间和有效期的证书内容Bean。</p>
 * <p>A license lasting from its start date for the days of its
 * sustenance: the end date is the start date plus that many days.</p>
 */
public class PeriodicLicenseBean implements LicenseBean {

	/**
	 * 证书起始时间。<br>
	 * Start date of the license
	 */
	private Calendar startDate;

	/**
	 * 证书有效期长度（天）。<br>
	 * Sustenance of the license, in days
	 */
	private Sustenance sustenance;

	/**
	 * 混淆密码。<br>
	 * Assistant key carried with the license
	 */
	private String assistantKey;

	/**
	 * 构造函数。<br>
	 * Constructor
	 * 
	 * @param aStartDate 证书起始时间。<br>the start date
	 * @param aSustenance 证书有效期长度（天）。<br>the sustenance, in days
	 * @param aAssistantKey 混淆密码。<br>the assistant key
	 */
	public PeriodicLicenseBean(Calendar aStartDate, Sustenance aSustenance, String aAssistantKey) {
		startDate = aStartDate;
		sustenance = aSustenance;
		assistantKey = aAssistantKey;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	/**
	 * 证书终止时间 = 起始时间 + 有效天数。<br>
	 * End date = start date + the sustenance length in days
	 */
	public Calendar getEndDate() {
		Calendar aEndDate = (Calendar) startDate.clone();
		aEndDate.add(Calendar.DAY_OF_MONTH, sustenance.getLength());
		return aEndDate;
	}

	public Sustenance getSustenance() {
		return sustenance;
	}

	public String getAssistantKey() {
		return assistantKey;
	}
}
