package com.talrelin.jaf.common.license.string;

import net.sf.jicense.core.algorithm.GenerationAlgorithm;
import net.sf.jicense.core.bean.LicenseBean;
import net.sf.jicense.core.generator.LicenseGenerator;

/**
 * 
 * 
 * 
 * <p>本类的用途：序列号证书生成器</p>
 *
 */
public class PeriodicSerialLicenseStringGenerator implements LicenseGenerator {

	/**
	 * 准备转换的Licensebean。<br>
	 * LicenseBean object used to generate the License file
	 */
	private LicenseBean licenseBean;
	
	/**
	 * 默认的构造函数。<br>
	 * Default constructor.
	 */
	public PeriodicSerialLicenseStringGenerator() {
		
	}
	
	/**
	 * 传入licensebean参数的构造函数。<br> 
	 * Constructor, here we can set the LicenseBean directly 
	 * 
	 * @param aLicenseBean 准备使用的Licensebean。<br>
	 *        		LicenseBean object used to generate the License file 
	 */
	public PeriodicSerialLicenseStringGenerator(LicenseBean aLicenseBean) {
		licenseBean = aLicenseBean;
	}
	
	public Object generate(GenerationAlgorithm aGenerationAlgorithm)
			throws Exception {
		return aGenerationAlgorithm.doGenerate(licenseBean, new String());
	}

}
