package com.talrelin.jaf.common.license.string;

import net.sf.jicense.core.algorithm.ExtractionAlgorithm;
import net.sf.jicense.core.bean.LicenseBean;
import net.sf.jicense.core.extractor.LicenseExtractor;

/**
 * 
 * 
 * 
 * <p>本类的用途：序列号证书提取器。</p>
 * <p>The logic to extract a serial license string is very simple as follows:
 * </p>
 * <pre>
 *     new PeriodicSerialLicenseStringExtractor(
 *         serialLicenseKey).extractLicenseBean(
 *               new SerialLicenseAlgorithm());
 * </pre>
 */
public class PeriodicSerialLicenseStringExtractor implements LicenseExtractor {
	
	/**
	 * 序列号码为null的处理-提示文字
	 */
	private static final String SERIAL_MUST_NOT_NULL = "Specified serial license string must not be null!";
	
	/**
	 * 提取证书的实现类为null的处理-提示文字
	 */
	private static final String ALGORITHM_MUST_NOT_NULL = "Specified license algorithm must not be null!";

	/**
	 * 证书字符串的引用。<br>
	 * Reveal of the serial License string
	 */
	private String serialLicense;
	
	/**
	 * 构造函数，根据证书串生成对应的Bean。<br> 
	 * Default constructor, initialize the extractor with a serial
	 * license string which will been extracted to license
	 * 
	 * @param aSerialLicense 待提取的证书字符串。<br>
	 *        		the serial license string to be extracted 
	 */
	public PeriodicSerialLicenseStringExtractor(String aSerialLicense) {
		if (aSerialLicense == null) {
			throw new IllegalArgumentException(SERIAL_MUST_NOT_NULL);
		}
		
		serialLicense = aSerialLicense;
	}

	/**
	 * 根据传入的算法类型，把内置的证书串提取成为证书Bean。<br>
	 * This method provide a simple facility to get a serial license string
	 * converted to a plane Java Bean like LicenseBean
	 * 
	 * @param aExtractionAlgorithm 解析和转换证书的实现类。<br>
	 *        		ExtractionAlgorithm for transformation use.
	 */
	public LicenseBean extractLicenseBean(ExtractionAlgorithm aExtractionAlgorithm)
			throws Exception {
		if (aExtractionAlgorithm == null) {
			throw new IllegalArgumentException(ALGORITHM_MUST_NOT_NULL);
		}

		//证书Bean的生成，由具体的实现者来解决
		return aExtractionAlgorithm.doExtract(serialLicense);
	}

}
