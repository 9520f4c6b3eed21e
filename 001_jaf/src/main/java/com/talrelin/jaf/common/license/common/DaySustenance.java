package com.talrelin.jaf.common.license.common;

import net.sf.jicense.core.sustenance.Sustenance;

/**
 * <p>本类的用途：以天为单位的证书有效期长度。</p>
 * <p>Sustenance of a license counted in days.</p>
 */
public class DaySustenance implements Sustenance {

	/**
	 * 有效天数。<br>
	 * Number of days the license lasts
	 */
	private int days;

	/**
	 * 构造函数。<br>
	 * Constructor
	 * 
	 * @param aDays 有效天数。<br>
	 *        		number of days
	 */
	public DaySustenance(int aDays) {
		days = aDays;
	}

	public int getLength() {
		return days;
	}
}
