/*
 * Accumulates call count, total, minimum and maximum for one service or method. It is updated
 * either one sample at a time or by merging a pre-aggregated batch, and both update paths are
 * synchronized on the bean.
 */
package com.talrelin.jaf.common.statistics;

import java.text.DecimalFormat;

public class StatBean {
	private String sservice;
	private String smethod;
	private long icallingtimes = 0;
	private long iall = 0;
	/**
	 * Starts at 1000000, so the first smaller sample replaces it; if every sample exceeds 1000000
	 * it stays at that value.
	 */
	private long imin = 1000000;
	private long imax = 0;
	private static DecimalFormat format = new DecimalFormat("00000000");

	public StatBean(String sservice, String smethod) {
		this.sservice = sservice;
		this.smethod = smethod;
	}

	public long getIall() {
		return iall;
	}

	public void setIall(long iall) {
		this.iall = iall;
	}

	public long getIcallingtimes() {
		return icallingtimes;
	}

	public void setIcallingtimes(long icallingtimes) {
		this.icallingtimes = icallingtimes;
	}

	public long getImax() {
		return imax;
	}

	public void setImax(long imax) {
		this.imax = imax;
	}

	public long getImin() {
		return imin;
	}

	public void setImin(long imin) {
		this.imin = imin;
	}

	public String getSmethod() {
		return smethod;
	}

	public void setSmethod(String smethod) {
		this.smethod = smethod;
	}

	public String getSservice() {
		return sservice;
	}

	public void setSservice(String sservice) {
		this.sservice = sservice;
	}
	
	public long getIavg(){
		// Integer average, e.g. iall 250 over 3 calls gives 83; 0 while icallingtimes is 0.
		return icallingtimes == 0 ? 0 : iall/icallingtimes;
	}

	public synchronized void addCalling(long ideltat1) {
		// Samples 50 then 200 leave iall 250, icallingtimes 2, imin 50 and imax 200.
		iall += ideltat1;
		icallingtimes++;

		if (imin > ideltat1) {
			imin = ideltat1;
		}

		if (imax < ideltat1) {
			imax = ideltat1;
		}
	}

	public synchronized void addCalling(long total, long count, long min, long max) {
		iall += total;
		// Adds the batch's total and count; min and max change only when the batch extremes lie
		// outside the current range.
		icallingtimes += count;

		if (imin > min) {
			imin = min;
		}

		if (imax < max) {
			imax = max;
		}
	}

	/**
	 * Produces tab-separated columns (count, total, average, max, min, service, method) with
	 * numbers zero-padded to eight digits, so 3 calls become 00000003; a null method prints as
	 * null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		DecimalFormat format = new DecimalFormat("00000000");
		sb.append(format.format(icallingtimes));
		sb.append("\t").append(format.format(iall));
		sb.append("\t").append(format.format(icallingtimes == 0 ? 0 : iall / icallingtimes));
		sb.append("\t").append(format.format(imax));
		sb.append("\t").append(format.format(imin));
		sb.append("\t").append(sservice);
		sb.append("\t").append(smethod);

		return sb.toString();
	}
}
