/*
 * Stand-in for the CA signing device driver cn.com.jit.assp.dsign.jni (a vendor JNI wrapper around a
 * native library, not served): only the members CAClientUtil calls. It holds one certificate of its
 * own, an RSA key pair it makes once per JVM under a fixed stand-in subject, and signs and verifies
 * for real with the JDK's signature classes. There is no selection dialog: both choose types take
 * that one certificate.
 */
package cn.com.jit.assp.dsign.jni;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;

public class DSignJNI {

	/** error code: no certificate chosen yet */
	public static final int ERR_NO_CERT = 1001;

	/** error code: unknown certificate choose type */
	public static final int ERR_CHOOSE_TYPE = 1002;

	/** error code: signing failed */
	public static final int ERR_SIGN = 1003;

	/** error code: the signature does not match the data */
	public static final int ERR_VERIFY = 1004;

	/** error code: unknown certificate info type or index */
	public static final int ERR_CERT_INFO = 1005;

	private static final String SUBJECT = "CN=DSignJNI Stand-in Signer,OU=Stand-in,O=JAF,C=CN";

	private static final String ALGORITHM = "SHA256withRSA";

	private static KeyPair keyPair;

	private static Date notBefore;

	private static Date notAfter;

	private int chooseType = -1;

	private boolean certSet;

	private boolean verified;

	private int errorCode;

	private String errorMessage = "";

	public DSignJNI() throws Exception {
		synchronized (DSignJNI.class) {
			if (keyPair == null) {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(2048);
				keyPair = generator.generateKeyPair();
				Calendar calendar = Calendar.getInstance();
				notBefore = calendar.getTime();
				calendar.add(Calendar.YEAR, 1);
				notAfter = calendar.getTime();
			}
		}
	}

	/**
	 * 0 = dialog, 1 = automatic; anything else fails.
	 */
	public int SetCertChooseType(int type) {
		if (type != 0 && type != 1) {
			return error(ERR_CHOOSE_TYPE, "unknown certificate choose type " + type);
		}
		chooseType = type;
		return ok();
	}

	/**
	 * Takes the device's certificate for signing; needs a choose type first.
	 */
	public int SetCert(String certType, String p1, String p2, String p3, String p4, String p5) {
		if (chooseType < 0) {
			return error(ERR_NO_CERT, "certificate choose type not set");
		}
		certSet = true;
		return ok();
	}

	public String GetErrorMessage() {
		return errorMessage;
	}

	public int GetErrorCode() {
		return errorCode;
	}

	/**
	 * Certificate info of the signing certificate ("SC") or of the last verified signature ("VS"):
	 * 0 subject, 1 issuer, 2 serial number, 3 version, 4 e-mail, 5 valid from, 6 valid to
	 * (yyyyMMddHHmmss). An empty string on failure.
	 */
	public String GetCertInfo(String certType, int index, String oid) {
		if (("SC".equals(certType) && !certSet) || ("VS".equals(certType) && !verified)) {
			error(ERR_NO_CERT, "no certificate for " + certType);
			return "";
		}
		if (!"SC".equals(certType) && !"VS".equals(certType)) {
			error(ERR_CERT_INFO, "unknown certificate type " + certType);
			return "";
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		ok();
		switch (index) {
		case 0:
		case 1:
			return SUBJECT;
		case 2:
			return Integer.toHexString(keyPair.getPublic().hashCode());
		case 3:
			return "3";
		case 4:
			return "";
		case 5:
			return format.format(notBefore);
		case 6:
			return format.format(notAfter);
		default:
			error(ERR_CERT_INFO, "unknown certificate info index " + index);
			return "";
		}
	}

	/**
	 * Detached signature of the UTF-8 bytes of the data, Base64; an empty string on failure.
	 */
	public String DetachSign(String certId, String data) {
		if (!certSet) {
			error(ERR_NO_CERT, "no certificate chosen");
			return "";
		}
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(keyPair.getPrivate());
			signature.update(data.getBytes("UTF-8"));
			ok();
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			error(ERR_SIGN, e.toString());
			return "";
		}
	}

	/**
	 * 0 when the signature matches the data, an error code otherwise.
	 */
	public int VerifyDetachedSign(String signed, String data) {
		verified = false;
		try {
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(keyPair.getPublic());
			signature.update(data.getBytes("UTF-8"));
			if (!signature.verify(Base64.getDecoder().decode(signed))) {
				return error(ERR_VERIFY, "signature does not match the data");
			}
		} catch (Exception e) {
			return error(ERR_VERIFY, e.toString());
		}
		verified = true;
		return ok();
	}

	private int ok() {
		errorCode = 0;
		errorMessage = "";
		return 0;
	}

	private int error(int code, String message) {
		errorCode = code;
		errorMessage = message;
		return code;
	}
}
