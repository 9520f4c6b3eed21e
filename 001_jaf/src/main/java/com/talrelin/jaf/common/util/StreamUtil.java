/*
 * Serializes objects to streams or byte arrays, with optional zip compression and an optional
 * Cipher. Writers stack the streams as object, then zip, then cipher, then the caller's stream;
 * readers undo the same layers in reverse order. Each zipped payload is a single entry named zip,
 * and readers simply take the first entry. Reading always goes through CheckedObjectInputStream,
 * which rejects classes outside java., javax. and com.talrelin. before creating them. Each stream
 * method closes the streams it builds in finally, which also closes the caller's stream.
 */
package com.talrelin.jaf.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 流系统工具类
 */
public abstract class StreamUtil {

	/**
	 * Close failures are only logged at debug level and are otherwise swallowed.
	 */
	private static Log _logger = LogFactory.getLog(StreamUtil.class);

	/**
	 * 根据输入流反序列化对象
	 * 
	 * @param is
	 *            输入流
	 * @param isZip
	 *            是否解压缩
	 * @return 对象
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object readObjectFromInputStream(InputStream is, boolean isZip)
			throws IOException, ClassNotFoundException {
		ZipInputStream zis = null;
		ObjectInputStream ois = null;
		try {
			if (isZip) {
				// 用Zip解压缩
				zis = new ZipInputStream(is);
				// Moves to the first entry; the writers here put the whole object into one entry,
				// so nothing else needs to be read.
				zis.getNextEntry();
				// Deserialization passes through the class filter defined below.
				ois = new CheckedObjectInputStream(zis);
			} else {
				// 直接用流传
				ois = new CheckedObjectInputStream(is);
			}
			// 接收对象
			Object obj = ois.readObject();
			return obj;
		} finally {
			// Closing the wrappers also closes the caller's stream. Close errors are caught so
			// they neither replace the returned object nor hide a read error.
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭zip输入流出错!" + e.getMessage());
					}
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭Object输入流出错!" + e.getMessage());
					}
				}
			}
		}

	}

	/***************************************************************************
	 * 根据输出流序列话对象
	 * 
	 * @param os
	 *            输出流
	 * @param obj
	 *            对象
	 * @param isZip
	 *            是否压缩
	 * @throws IOException
	 */
	public static void writeObjectToOutputStream(OutputStream os,
			Serializable obj, boolean isZip) throws IOException {
		ZipOutputStream zos = null;
		ObjectOutputStream oos = null;

		try {
			if (isZip) {
				// 用Zip压缩
				zos = new ZipOutputStream(os);
				// The entry name is not checked by readers, which just take the first entry.
				zos.putNextEntry(new ZipEntry("zip"));
				oos = new ObjectOutputStream(zos);
			} else {
				// 直接用流传
				oos = new ObjectOutputStream(os);
			}
			oos.writeObject(obj);
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭zip输出流出错!" + e.getMessage());
					}
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭Object输出流出错!" + e.getMessage());
					}
				}
			}
		}

	}

	/***************************************************************************
	 * 根据输入流反序列化对象
	 * 
	 * @param is
	 *            输入流
	 * @param isZip
	 *            是否解压缩
	 * @param cipher
	 *            解密cipher
	 * @return 对象
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object readObjectFromInputStream(InputStream is,
			boolean isZip, Cipher cipher) throws IOException,
			ClassNotFoundException {
		CipherInputStream cis = null;
		ZipInputStream zis = null;
		ObjectInputStream ois = null;
		try {
			if (isZip) {
				// 用Zip解压缩
				cis = new CipherInputStream(is, cipher);
				zis = new ZipInputStream(cis);
				zis.getNextEntry();
				ois = new CheckedObjectInputStream(zis);
			} else {
				cis = new CipherInputStream(is, cipher);
				// 直接用流传
				ois = new CheckedObjectInputStream(cis);
			}
			// 接收对象
			Object obj = ois.readObject();
			return obj;
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭zip输入流出错!" + e.getMessage());
					}
				}
			}
			if (ois != null) {
				try {
					ois.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭Object输入流出错!" + e.getMessage());
					}
				}
			}
			// The cipher stream is closed last, after the layers built on top of it.
			if (cis != null) {
				try {
					cis.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭Cipher输入流出错!" + e.getMessage());
					}
				}
			}
		}

	}

	/***************************************************************************
	 * 根据输出流序列化对象
	 * 
	 * @param os
	 *            输出流
	 * @param obj
	 *            对象
	 * @param isZip
	 *            是否压缩
	 * @param cipher
	 *            加密Cipher
	 * @throws IOException
	 */
	public static void writeObjectToOutputStream(OutputStream os,
			Serializable obj, boolean isZip, Cipher cipher) throws IOException {
		CipherOutputStream cos = null;
		ZipOutputStream zos = null;
		ObjectOutputStream oos = null;

		try {
			if (isZip) {
				// 用Zip压缩
				cos = new CipherOutputStream(os, cipher);
				zos = new ZipOutputStream(cos);
				zos.putNextEntry(new ZipEntry("zip"));
				oos = new ObjectOutputStream(zos);
			} else {
				cos = new CipherOutputStream(os, cipher);
				// 直接用流传
				oos = new ObjectOutputStream(cos);
			}
			oos.writeObject(obj);
		} finally {

			if (zos != null) {
				try {
					zos.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭Zip输出流出错!" + e.getMessage());
					}
				}
			}
			if (oos != null) {
				try {
					oos.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭Object输出流出错!" + e.getMessage());
					}
				}
			}
			if (cos != null) {
				try {
					cos.close();
				} catch (Exception e) {
					if (_logger.isDebugEnabled()) {
						_logger.debug("关闭Cipher输出流出错!" + e.getMessage());
					}
				}
			}

		}
	}

	/**
	 * 将可序列化对象转换为二进制数组形式。
	 * 
	 * @param obj
	 *            可序列化对象
	 * @param isZip
	 *            是否压缩
	 * @return 二进制数组
	 * @throws IOException
	 */
	public static byte[] convertObjectAsBytes(Serializable obj, boolean isZip)
			throws IOException {
		// Everything is built in memory. The bytes can be read back with readObjectFromInputStream
		// over a ByteArrayInputStream, using the same isZip value.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = null;
		ObjectOutput obos = null;

		if (isZip) {
			zos = new ZipOutputStream(bos);
			zos.putNextEntry(new ZipEntry("zip"));
			obos = new ObjectOutputStream(zos);
		} else {
			obos = new ObjectOutputStream(bos);
		}
		obos.writeObject(obj);
		// Closing the object stream flushes its buffered data into bos. When zipping, it also
		// closes zos, which ends the entry and writes the archive directory, so toByteArray has to
		// come after this step to get the complete bytes.
		obos.close();
		if (isZip) {
			zos.close();
		}
		byte[] out = bos.toByteArray();
		bos.close();
		return out;

	}

	/**
	 * 反序列化时只接受基本类型、Java 平台（java.、javax.）与本框架（com.talrelin.）的类及其数组，
	 * 其它类在创建对象之前即被拒绝
	 */
	private static class CheckedObjectInputStream extends ObjectInputStream {

		CheckedObjectInputStream(InputStream in) throws IOException {
			super(in);
		}

		/**
		 * ObjectInputStream calls this for each class descriptor in the stream, including those of
		 * nested fields and array elements, before any instance of that class is made.
		 */
		protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
			String name = desc.getName();
			// 数组取其元素类；名称中没有包的基本类型及其数组直接接受
			String element = name.replaceFirst("^\\[+L?", "").replaceFirst(";$", "");
			if (element.indexOf('.') >= 0 && !element.startsWith("java.") && !element.startsWith("javax.")
					&& !element.startsWith("com.talrelin."))
				throw new InvalidClassException(name, "不允许反序列化的类");
			// Accepted names resolve through the normal ObjectInputStream lookup.
			return super.resolveClass(desc);
		}
	}
}
