/*
 * Wraps a snippet of Java statements in a generated class JafRunJavaCode with a static runCode
 * method. It writes that class into the first directory on the classpath, compiles it with javac
 * through cmd, then loads it by name and invokes runCode. Calls must follow this order: the
 * constructor picks the directory and deletes leftovers, then createJavaFile, then makeJavaFile,
 * which returns 0 on success, then run, which deletes both files. Paths are built with ';' and
 * backslash separators.
 */
package com.talrelin.jaf.common.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

public class RunJavaCode {

	private String fileName = "JafRunJavaCode.java";
	private String className = "JafRunJavaCode.class";
	private String prefix = "";

	public RunJavaCode() {
		// Classpath entries are split on ';' and the first directory among them is used, so the
		// compiled class lands where run can load it by name.
		String paths = System.getProperty("java.class.path");
		String ps[] = paths.split(";");
		for (int i = 0; i < ps.length; i++) {
			File file = new File(ps[i]);
			if (file.isDirectory()) {
				prefix = ps[i];
				if (!prefix.endsWith("\\"))
					prefix += "\\";
				break;
			}
		}
		fileName = prefix + fileName;
		className = prefix + className;
		// Removes source and class files left over from an earlier use.
		clear();
	}

	public void clear() {
		File file = new File(fileName);
		if (file.exists())
			file.delete();
		file = new File(className);
		if (file.exists())
			file.delete();
	}

	public void createJavaFile(String s) {
		// The snippet becomes the body of a static method, so it must consist of statements.
		String s1 = "public class JafRunJavaCode{\r\n  public static void runCode(){";
		String s2 = "\r\n  }\r\n}";
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(
					fileName));
			// writeBytes keeps only the low byte of each char, so any non-Latin-1 text in the
			// snippet is altered.
			out.writeBytes(s1);
			out.writeBytes(s);
			out.writeBytes(s2);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int makeJavaFile() {
		int ret = 0;
		try {
			Runtime runtime = Runtime.getRuntime();
			String javaHome = System.getProperty("java.home");

			// Strips the trailing jre but keeps the backslash, e.g. C:\jdk\jre becomes C:\jdk\, so
			// that bin\javac can be appended.
			if (javaHome.endsWith("\\jre")) {
				javaHome = javaHome.substring(0, javaHome.length() - 3);
			} else if (!javaHome.endsWith("\\")) {
				// JDK 9起java.home就是JDK目录，末尾没有分隔符
				javaHome += "\\";
			}
			Process callJavac = runtime.exec("cmd /c \"" + javaHome
					+ "bin\\javac\" " + fileName);
			// Waits for javac to finish before its output is read.
			callJavac.waitFor();
			byte abyte[] = new byte[1024];
			DataInputStream din = new DataInputStream(callJavac
					.getInputStream());
			din.read(abyte);
			// Only one read of standard output, at most 1024 bytes, is checked, and -1 is set only
			// when Exception appears after the first character.
			if (new String(abyte).indexOf("Exception") > 0)
				ret = -1;
		} catch (Exception e) {
			ret = -1;
			e.printStackTrace();
		}
		return ret;
	}

	public void run() {
		try {
			Class ownerClass = Class.forName("JafRunJavaCode");
			Method mainMethod = ownerClass.getMethod("runCode");
			// runCode is static, so null is passed as the receiver.
			mainMethod.invoke(null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both generated files are deleted whether or not the call succeeded.
			clear();
		}
	}

	public static void main(String args[]) {

		StringBuffer sb = new StringBuffer();
		sb.append("System.out.println(\"usage:java RunJavaCode\");");
		sb.append("int i=10;");
		sb.append("System.out.println(i+100);");
		sb.append("System.out.println(new java.util.Date(System.currentTimeMillis()));");
		RunJavaCode r = new RunJavaCode();
		r.createJavaFile(sb.toString());
		if (r.makeJavaFile() == 0) {
			r.run();
		}
	}

}
