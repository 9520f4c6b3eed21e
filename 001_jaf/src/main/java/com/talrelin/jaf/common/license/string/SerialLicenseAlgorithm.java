/*
 * Converts a LicenseBean to and from a plain dash-separated serial string with no encryption or
 * checksum. The layout is INTERFERON_1, start millis × 3, INTERFERON_2, day length × 7, and then
 * the assistant key. Extraction skips both marker tokens without checking them, divides the
 * numbers back, and builds a PeriodicLicenseBean with a DaySustenance.
 */
package com.talrelin.jaf.common.license.string;

import com.talrelin.jaf.common.license.common.DaySustenance;
import com.talrelin.jaf.common.license.common.PeriodicLicenseBean;

import java.util.Calendar;
import java.util.StringTokenizer;

import net.sf.jicense.core.algorithm.ExtractionAlgorithm;
import net.sf.jicense.core.algorithm.GenerationAlgorithm;
import net.sf.jicense.core.bean.LicenseBean;
import net.sf.jicense.core.sustenance.Sustenance;

/**
 * 序列号形式证书字符串算法实现。
 * 
 */

public class SerialLicenseAlgorithm implements ExtractionAlgorithm, GenerationAlgorithm {

	/**
	 * 日期混淆因子。<br>
	 * A factor using in obscure the date value
	 */
	private static final int DATE_FACTOR = 3;
	
	/**
	 * 有效期长度混淆因子。<br>
	 * A factor using in obscure the sustenance length value 
	 */
	private static final int SUSTENANCE_LENGTH_FACTOR = 7;
	
	/**
	 * 证书各个部分之间的分隔符。<br>
	 * Connector between the different sections of the
	 * serial License string
	 */
	private static final String SERIAL_LICENSE_SECTION_CONNECTOR = "-";
	
	/**
	 * 一道混淆代码
	 */
	private static final String INTERFERON_1 = "YACH";
	
	/**
	 * 另一道混淆代码
	 */
	private static final String INTERFERON_2 = "668";
	
	/**
	 * 错误提示文字
	 */
    private static final String MUST_BE_TYPE_OF_STRING = "The specified output obejct must be type of String!";
    
	/**
	 * <p>生成序列号过程。</p>
	 * 
	 */
	public Object doGenerate(LicenseBean aLicenseBean, Object aOutput)
			throws Exception {
		// aOutput is ignored; the result is always a new String.
		return generateSerialLicense(aLicenseBean);
	}

	/**
	 * <p>反序列号过程。</p>
	 */
	public LicenseBean doExtract(Object aLicenseObject) throws Exception {
		// A null or non-String argument throws IllegalArgumentException.
		String aSerialLicense = castToString(aLicenseObject);
		return generateLicenseBeanFromSerialLicense(aSerialLicense);
	}

	/*
	 * 从证书字符串生成证书内容的Bean。
	 */
	private LicenseBean generateLicenseBeanFromSerialLicense(String aSerialLicense) {
		// For example, a start of 1000 ms, 30 days and key "abc" give the tokens INTERFERON_1,
		// 3000, INTERFERON_2, 210, abc.
		StringTokenizer aTokenizer = new StringTokenizer(aSerialLicense, SERIAL_LICENSE_SECTION_CONNECTOR);
		
		// Discards the INTERFERON_1 marker without comparing it; if there are too few tokens,
		// nextToken throws NoSuchElementException.
		aTokenizer.nextToken();
		
		// 3000 / 3 = 1000 ms.
		long aTimeInMillis = Long.parseLong(aTokenizer.nextToken()) / DATE_FACTOR;
		//跳过另一道混淆代码，这里不验证
		aTokenizer.nextToken();
		
		// 210 / 7 = 30 days; the section must fit in an int.
		int aSustenanceLength = Integer.parseInt(aTokenizer.nextToken()) / SUSTENANCE_LENGTH_FACTOR;		
		
		// Every remaining token is part of the key, so keys that contain dashes are rejoined.
		String aAssistantKey = extractAssistantKeyFromTokens(aTokenizer);

		Calendar aStartDate = Calendar.getInstance();
		aStartDate.setTimeInMillis(aTimeInMillis);

		Sustenance aDaySustenance = new DaySustenance(aSustenanceLength);

		return new PeriodicLicenseBean(aStartDate, aDaySustenance, aAssistantKey);
	}

	/*
	 * 从证书内容Bean生成序列号证书字符串
 	 */
	private String generateSerialLicense(LicenseBean aLicenseBean) {
		Calendar aStartDate = aLicenseBean.getStartDate();
		Sustenance aSustenance = aLicenseBean.getSustenance();
		
		long aDateSection = aStartDate.getTimeInMillis() * DATE_FACTOR;
		long aSustenanceLengthSection = aSustenance.getLength() * SUSTENANCE_LENGTH_FACTOR;
		
		String aAssistantKeySection = aLicenseBean.getAssistantKey();
		
		// The section order must match the reads in generateLicenseBeanFromSerialLicense.
		return new StringBuilder(INTERFERON_1)
						.append(SERIAL_LICENSE_SECTION_CONNECTOR)
						.append(aDateSection).append(SERIAL_LICENSE_SECTION_CONNECTOR)
						.append(INTERFERON_2).append(SERIAL_LICENSE_SECTION_CONNECTOR)
						.append(aSustenanceLengthSection).append(SERIAL_LICENSE_SECTION_CONNECTOR)
						.append(aAssistantKeySection).toString();
	}

	
	private String castToString(Object aOutput) {
		if (!String.class.isInstance(aOutput)) {
			throw new IllegalArgumentException(MUST_BE_TYPE_OF_STRING);
		}
		
		return (String) aOutput;
	}
	
	/*
	 * 取出混淆密码token。
	 */
	private String extractAssistantKeyFromTokens(StringTokenizer aTokenizer) {
		StringBuffer aAssistantKeyBuffer = new StringBuffer();
		while (aTokenizer.hasMoreElements()) {
			aAssistantKeyBuffer.append( aTokenizer.nextToken()
					.concat(SERIAL_LICENSE_SECTION_CONNECTOR) );
		}
		
		String aAssistantKey = aAssistantKeyBuffer.toString();
		// Removes the trailing dash; with no key tokens the buffer is empty and substring throws.
		return aAssistantKey.substring(0, aAssistantKey.length() - SERIAL_LICENSE_SECTION_CONNECTOR.length());
	}
}
