package com.talrelin.jaf.common.license.common;

import java.util.Calendar;

import net.sf.jicense.core.bean.LicenseBean;
import net.sf.jicense.core.validator.LicenseValidator;

/**
 * 
 * 
 * 
 * <p>本类的用途：证书有效性校验的默认实现。</p>
 * <p>The validator does the check based on a given
 * <code>Calendar</code> object. A default <code>Calendar</code>
 * object will be set to the validator while initializing. Following is the logic of
 * validation, the here pointed benchmark <code>Calendar</code>
 * is referencing the one given through the setter or getted through
 * the constructor:</p>
 * <p>证书失效检查的校验逻辑描述如下：证书失效检查的基础时间通过Benchmark标签配置。
 * 该标签通过getter和setter进行存取。<pre><code>
 * if (Benchmark before LicenseBean.StartDate) {
 *     return false;
 * }
 * 
 * if (Benchmark after LicenseBean.EndDate) {
 *     return false;
 * }
 * 
 * return true;
 * </code></pre>
 */
public final class PeriodicLicenseValidator implements LicenseValidator {

	/**
	 * 用以判断证书是否有效的基准时间.<br>
	 * Benchmark used to validate the LicenseBean,
	 * this date will be compared with the SustinanceDate and StartDate of
	 * the LicenseBean. a default value is the current date of the system
	 */
	private Calendar benchmark;
	
	/**
	 * 默认构造函数，用当前时间作为基准时间。<br>
	 * Default constructor, using current date as benchmark date
	 */
	public PeriodicLicenseValidator() {
		benchmark = Calendar.getInstance();
	}
	
	/**
	 * 构造一个新的校验器，用传入的参数设置基准时间。<br>
	 * Constructor, construct a new PeriodicLicenseValidator with
	 * the given benchmark date 
	 * 
	 * @param aBenchmarkDate 传入的校验基准时间。<br>
	 *        		the given Benchmark date 
	 */
	public PeriodicLicenseValidator(Calendar aBenchmarkDate) {
		benchmark = aBenchmarkDate;
	}
	
	public boolean validate(LicenseBean aBean) {
		return validateByBenchmarkDate(aBean, benchmark);
	}

	/**
	 * 为校验器设置新的校验基准时间。<br>
	 * Setter to set new benchmark date, the described logic see class comment 
	 * 
	 * @param aBenchmark 传入的校验基准时间。<br>
	 *        		the new Benchmark date
	 */
	public void setBenchmark(Calendar aBenchmark) {
		benchmark = aBenchmark;
	}
	
	/**
	 * 取得校验器内校验的基准时间。<br>
	 * Getter to get the current Benchmark 
	 */
	public Calendar getBenchmark() {
		return benchmark;
	}
	
	private boolean validateByBenchmarkDate(LicenseBean aLicenseBean, Calendar aBenchmarkDate) {
		if (aLicenseBean.getStartDate().before(aBenchmarkDate)
				&& aBenchmarkDate.before(aLicenseBean.getEndDate())) {
			return true;
		}
		
		return false;
	}
}
