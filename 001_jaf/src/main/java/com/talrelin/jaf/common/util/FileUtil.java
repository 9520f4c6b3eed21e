/*
 * Stores one object by Java serialization in a file of the given name in the user's home
 * directory, and reads such an object back. The capitalised methods only delegate to the lowercase
 * ones. The file name is the only link between a write and a later read.
 */
package com.talrelin.jaf.common.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class FileUtil {

	public static void writetoLocalDisk(Object object, String objectFileName)
			throws java.io.IOException {
		FileOutputStream fos = null;
		// The path is the user.home property, then the file separator, then the name, and an
		// existing file at that path is overwritten.
		fos = new FileOutputStream(System.getProperty("user.home")
				+ System.getProperty("file.separator") + objectFileName);
		try {
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(object);
			os.close();
		} finally {
			fos.close();
		}
	}
	
	public static void WritetoLocalDisk(Object object, String objectFileName)
			throws java.io.IOException {
		FileUtil.writetoLocalDisk(object, objectFileName);
	}
	
	public static Object readfromLocalDisk(String objectFileName)
			throws java.io.IOException, ClassNotFoundException {
		FileInputStream fis = null;
		fis = new FileInputStream(System.getProperty("user.home")
				+ System.getProperty("file.separator") + objectFileName);
		try {
			// If the file does not start with valid serialization data this throws, and the
			// finally block still closes the file stream.
			ObjectInputStream is = new ObjectInputStream(fis);
			Object object = is.readObject();
			return object;
		} finally {
			fis.close();
		}
	}
	
	public static Object ReadfromLocalDisk(String objectFileName)
			throws java.io.IOException, ClassNotFoundException {	
		return FileUtil.readfromLocalDisk(objectFileName);
	}
}
