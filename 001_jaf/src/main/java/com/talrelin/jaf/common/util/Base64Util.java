/*
 * Turns a Serializable object into a Base64 string by Java serialization, and turns such a string
 * back into an object. Both directions log any failure and return null, so callers must test the
 * result for null rather than catch an exception. encodeObject chooses single-line or MIME output
 * from one option bit, and decodeToObject uses the MIME decoder, which accepts either form.
 */
package com.talrelin.jaf.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 对象与Base64字符串之间的转换：Java序列化后按Base64编码
 */
public abstract class Base64Util {

	private static Log _logger = LogFactory.getLog(Base64Util.class);

	/** 不断行：编码结果作为HTTP头和键值使用 */
	public static final int DONT_BREAK_LINES = 8;

	/**
	 * 序列化对象并编码为Base64字符串
	 * 
	 * @param obj 对象
	 * @param options DONT_BREAK_LINES 时不断行（其它值按每76个字符断行）
	 * @return Base64字符串，失败时返回null
	 */
	public static String encodeObject(Serializable obj, int options) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			// Closing flushes the object stream's buffered bytes into bos, so reading bos before
			// this could yield incomplete data.
			oos.close();
			// Only bit 8 is tested, so options 9 still gives one line, while 0 gives MIME lines of
			// 76 characters separated by CRLF.
			if ((options & DONT_BREAK_LINES) != 0) {
				return java.util.Base64.getEncoder().encodeToString(bos.toByteArray());
			}
			return java.util.Base64.getMimeEncoder().encodeToString(bos.toByteArray());
		} catch (Exception e) {
			_logger.error("对象编码失败", e);
			return null;
		}
	}

	/**
	 * 将Base64字符串解码并反序列化为对象
	 * 
	 * @param encodedObject Base64字符串
	 * @return 对象，失败时返回null
	 */
	public static Object decodeToObject(String encodedObject) {
		try {
			byte[] bytes = java.util.Base64.getMimeDecoder().decode(encodedObject);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return ois.readObject();
			} finally {
				// Runs whether readObject returns or throws; a thrown exception still reaches the
				// outer catch and becomes a null result.
				ois.close();
			}
		} catch (Exception e) {
			_logger.error("对象解码失败", e);
			return null;
		}
	}
}
