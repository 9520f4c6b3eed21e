/*
 * Converts a LicenseBean to and from a serial string made of an uppercase MD5 hex digest followed
 * by MIME Base64 of DES-encrypted text. Generation builds the plain text "start millis × 3 - day
 * length × 7 - assistant key", hashes it, encrypts it and appends the Base64 to the digest.
 * Extraction reverses this: it splits off the first 32 characters, decrypts the rest, compares
 * digests and parses the sections back into a PeriodicLicenseBean. Both directions derive the DES
 * key from the same ENCTRYPT_KEY bytes, so the two must stay in step.
 */
package com.talrelin.jaf.common.license.string;

import com.talrelin.jaf.common.license.common.DaySustenance;
import com.talrelin.jaf.common.license.common.PeriodicLicenseBean;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Calendar;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import net.sf.jicense.core.algorithm.ExtractionAlgorithm;
import net.sf.jicense.core.algorithm.GenerationAlgorithm;
import net.sf.jicense.core.bean.LicenseBean;
import net.sf.jicense.core.sustenance.Sustenance;

/**
 * 
 * 
 * 
 * <p>本类的用途：序列号形式证书字符串算法实现。</p>
 * 
 * 
 */
public class EncryptSerialLicenseAlgorithm implements ExtractionAlgorithm, GenerationAlgorithm {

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
	 * 错误提示文字
	 */
    private static final String MUST_BE_TYPE_OF_STRING = "The specified output obejct must be type of String!";
    
    
/////////////////////////////////////////// 作为加密算法 向内部添加的加密因子 ///////////////////////////////////////////    
    
    /**
     * DES加密密钥，仅前8个字节参与运算
     */
    private static final byte[] ENCTRYPT_KEY={ 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    
    
    /**
     * <p>生成序列号过程。</p>
     * 
     */
	public Object doGenerate(LicenseBean aLicenseBean, Object aOutput) throws Exception {
		// aOutput is ignored; the String comes from generateSerialLicense and is empty when
		// encryption fails.
		return generateSerialLicense(aLicenseBean);
	}

	/**
	 * <p>反序列号过程。</p>
	 */
	public LicenseBean doExtract(Object aLicenseObject) throws Exception {
		// A null or non-String argument throws IllegalArgumentException here, before any decoding.
		String aSerialLicense = castToString(aLicenseObject);
		return generateLicenseBeanFromSerialLicense(aSerialLicense);
	}

	/*
	 * 从证书字符串生成证书内容的Bean。
	 */
	private LicenseBean generateLicenseBeanFromSerialLicense(String aSerialLicense) {
		//判断传入的证书字符串是否为null
		if (aSerialLicense==null) {
			return null;
		}
	 
		//判断证书字符串是否包含32位的MD5码  
        if (aSerialLicense.length()<33) {
    	 // A serial needs 32 digest characters plus at least one Base64 character; the empty
    	 // string returned by a failed generation is rejected here.
    	 return null;
        }
        
        //证书的MD5码
        String md5Part=aSerialLicense.substring(0, 32);
        
        //加密额证书
        String encodedPart=aSerialLicense.substring(32);
        
        //对证书字符串进行解密
        Base64.Decoder decoder = Base64.getMimeDecoder();  
        byte[] encodedBytes=(byte[])null;
        
        String decrypted=null;
		try {
			// The MIME decoder skips the line breaks that the MIME encoder inserts during
			// generation, so a wrapped serial decodes back to the same bytes.
			encodedBytes = decoder.decode(encodedPart);
			
			// DESKeySpec reads only the first 8 bytes of the array; generation builds its key the
			// same way, and any difference makes doFinal fail.
			DESKeySpec desKeySpec = new DESKeySpec(ENCTRYPT_KEY);
	        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
	        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

	        // 得到使用DES算法的Cipher对象
	        Cipher cipher = Cipher.getInstance("DES");
	        cipher.init(Cipher.DECRYPT_MODE, secretKey);
     
	        // 使用Cipher对象进行解密
	        byte[] cipherByte = cipher.doFinal(encodedBytes);
	        decrypted = new String(cipherByte,"utf-8");
		} catch (Exception e) {
			// Bad Base64, a wrong key or broken padding all end here and turn into a null result
			// instead of an exception.
			e.printStackTrace();
			return null;
		}
	        
     
        //判断解密后得到的数据是否有效
        if (decrypted==null) {
        	return null;
        }
        
        //判断证书的MD5码，检验MD5是否有效
        String md5String=tomd5(decrypted);
        // The digest was taken over the plain text at generation, so it can only be checked after
        // decryption; equalsIgnoreCase also accepts a lowercase digest prefix.
        if (!md5Part.equalsIgnoreCase(md5String)) {
        	return null;
        }
        
		StringTokenizer aTokenizer = new StringTokenizer(decrypted, SERIAL_LICENSE_SECTION_CONNECTOR);
		
		// Reverses the factor applied in generateSerialLicense, e.g. a section of 3000 gives 3000
		// / 3 = 1000 ms.
		long aTimeInMillis = Long.parseLong(aTokenizer.nextToken()) / DATE_FACTOR;
	
		// For example, a section of 210 gives 210 / 7 = 30 days; the section must fit in an int or
		// parseInt throws.
		int aSustenanceLength = Integer.parseInt(aTokenizer.nextToken()) / SUSTENANCE_LENGTH_FACTOR;		
		
		// Everything after the two numeric sections is the assistant key, so a key that contains
		// dashes is rejoined here.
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
		
		// For example, a start of 1000 ms becomes 3000; extraction divides by the same factor.
		long aDateSection = aStartDate.getTimeInMillis() * DATE_FACTOR;
		long aSustenanceLengthSection = aSustenance.getLength() * SUSTENANCE_LENGTH_FACTOR;
		
		String aAssistantKeySection = aLicenseBean.getAssistantKey();
		
		// The layout is date-length-key, e.g. "3000-210-abc"; extraction reads the tokens in this
		// order.
		String orginalLicense=new StringBuilder(String.valueOf(aDateSection)).
				append(SERIAL_LICENSE_SECTION_CONNECTOR).append(aSustenanceLengthSection)
				.append(SERIAL_LICENSE_SECTION_CONNECTOR).append(aAssistantKeySection).toString();
		
		String licenseString="";
		
		//得到使用DESKeySpec对象
		try{
        // The key is built from the same bytes and the same way as in extraction, so that
        // extraction can decrypt what is produced here.
        DESKeySpec desKeySpec = new DESKeySpec(ENCTRYPT_KEY);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(desKeySpec);

        // 得到使用DES算法的Cipher对象
        Cipher cipher = Cipher.getInstance("DES");

        //用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);  
        
     // 使用Cipher类对orginalLicense字节数组进行加密
        byte[] cipherByte = cipher.doFinal(orginalLicense.getBytes("utf-8"));

        // 生成证书的MD5效验码
        String md5String=tomd5(orginalLicense);

        //生成用Base64加密过的加密证书
        Base64.Encoder base64en=Base64.getMimeEncoder();        
        // The MIME encoder wraps lines at 76 characters, so a long serial can contain line breaks.
        String base64String=base64en.encodeToString(cipherByte);    
        
     // 生成证书字符串
      licenseString=new StringBuilder(String.valueOf(md5String)).
	  		append(base64String).toString();

		}catch (Exception e) {
			// On failure the empty initial value is returned, which extraction rejects as too
			// short.
			e.printStackTrace();
			System.out.println("获取授权代码失败.");
		}

		return licenseString;

	}

	/**
	 * 使用MD5来生成大写十六进制的摘要字符串
	 */
    public static String tomd5(String text)
    {
     StringBuffer hexString = new StringBuffer();
     // Null or blank text returns an empty string instead of a digest.
     if (text == null || text.trim().length() == 0)
      return hexString.toString();
     String retstr = "";
     try
     {
      // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
      MessageDigest md = MessageDigest.getInstance("MD5");
      md.update(text.getBytes());
      byte[] hash = md.digest();

      // 把数组每一字节换成16进制连成md5字符串

      for (int i = 0; i < hash.length; i++)
      {
       // Pads bytes below 0x10 with a leading zero, e.g. 0x0a gives "0a", so the 16 MD5 bytes
       // always give 32 characters.
       if ((0xff & hash[i]) < 0x10)
       {
        hexString.append("0"
          + Integer.toHexString((0xFF & hash[i])));
       } else
       {
        hexString.append(Integer.toHexString(0xFF & hash[i]));
       }
      }
     } catch (NoSuchAlgorithmException e)
     {
      e.printStackTrace();
     }

     retstr = hexString.toString();
     // Uppercase output; the comparison in extraction ignores case anyway.
     return retstr.toUpperCase();
    }
	
	private String castToString(Object aOutput) {
		// isInstance is false for null, so null is rejected here as well.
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
		// Drops the trailing dash added by the loop; if no tokens are left the buffer is empty and
		// substring throws.
		return aAssistantKey.substring(0, aAssistantKey.length() - SERIAL_LICENSE_SECTION_CONNECTOR.length());
	}
}
