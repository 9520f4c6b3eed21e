/*
 * Packs files and folders into a zip archive and extracts a zip archive into a directory, using
 * the org.apache.tools.zip classes with GBK entry names on both sides. zipFiles opens the output
 * stream chain and calls zip for each path. zip recurses into folders and builds each entry name
 * from the folder prefixes. unZipFile opens an archive and passes it to unZipFileByOpache, which
 * streams each file entry to disk under the target root after checking that its canonical path
 * stays inside that root.
 */
package com.talrelin.jaf.common.zip;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipUtil {

	/**
	 * 把多个文件打包成一个zip包
	 * @param zipFileName -压缩后zip文件名，全路径名
	 * @param filesNeedtozip-多个待压缩的文件名，全路径名
	 * @throws IOException
	 */
	public  static void zipFiles(String zipFileName, String[] filesNeedtozip) throws IOException ,Exception {
		// Only nulls are rejected; an empty array still produces an archive with no entries.
		if (zipFileName == null)
			throw new IllegalArgumentException("FileTools.zipFiles：入参zipFilePath为空指针。");
		if (filesNeedtozip == null)
			throw new IllegalArgumentException("FileTools.zipFiles：入参filePaths为空指针。");

		File zipFile = new File(zipFileName);
		if (!zipFile.exists()) {
			zipFile.createNewFile();
		}

		// Opening the stream truncates any existing file, so an old archive at this path is
		// replaced.
		FileOutputStream out = new FileOutputStream(zipFile);
		CheckedOutputStream csum = new CheckedOutputStream(out,new CRC32());
		ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(csum));
		// 文件名按gbk编码写入，与unZipFile的读取一致
		zos.setEncoding("gbk");

		try {
			for (int i = 0; i < filesNeedtozip.length; i++) {
				String file = filesNeedtozip[i];
				zip(zos, file, "");
			}
		} finally {
			// Closing the outer stream writes the archive's central directory and closes the
			// streams beneath it, even when a file fails mid-loop.
			zos.close();
		}
	}
	
	/**
	 * 压缩文件或文件夹，文件夹为递归
	 * @param zos
	 * @param file
	 * @param folder 文件在压缩包中所在的文件夹，以"/"结尾；顶层为""
	 * @throws IOException
	 */
	public static void zip(ZipOutputStream zos, String file, String folder) throws IOException {
		File fileIn = new File(file);

		// Folders get no entry of their own, so empty folders are lost. For example, zipping D:/a
		// that holds b/c.txt passes the folder prefix "" then "a/" then "a/b/", which gives the
		// entry "a/b/c.txt".
		if (fileIn.isDirectory()) {
			File[] subFiles = fileIn.listFiles();
			// listFiles returns null when the folder cannot be read, and that folder is then
			// skipped without an error.
			if (subFiles == null) {
				return;
			}
			for (int i = 0; i < subFiles.length; i++) {
				File subFile = subFiles[i];
				zip(zos, subFile.getAbsolutePath(), folder + fileIn.getName() + "/");
			}
			return;
		}
		
		// ISO-8859-1 maps each byte to the char of the same value, so writing each char back
		// copies the file's bytes unchanged.
		String encoding = "ISO8859_1"; // 文件编码格式
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(fileIn), encoding));
		// The entry name is the file's path below the zipped folder, with that folder's name first.
		try {
			ZipEntry entry = new ZipEntry(folder + fileIn.getName());
			zos.putNextEntry(entry);
			// 写入压缩文件
			int c;
			while ((c = in.read()) != -1){
				zos.write(c);
			}
		} finally {
			in.close();
		}
	}
    public  static void unZipFileByOpache(ZipFile zipFile, String unZipRoot) throws Exception,IOException {
    	Enumeration em = zipFile.getEntries();
    	ZipEntry zipEntry;
    	// The trailing separator makes the prefix test reject siblings: with the root "out/", the
    	// path "out2/x" does not match.
    	String rootPath = new File(unZipRoot + File.separator).getCanonicalPath();
    	if (!rootPath.endsWith(File.separator)) {
    		rootPath = rootPath + File.separator;
    	}
    	System.out.println(zipFile.getEncoding());
    	while(em.hasMoreElements()) {
    		//获得一个zipEntry对象
    		zipEntry = (ZipEntry)em.nextElement();
    		if (!zipEntry.isDirectory()) {
    			InputStream is = zipFile.getInputStream(zipEntry);
    			File unZipfile = new File(unZipRoot + File.separator + zipEntry.getName());
    			// A name such as "../x" resolves outside the root and aborts the whole extraction,
    			// but files written before it are kept.
    			if (!unZipfile.getCanonicalPath().startsWith(rootPath)) {
    				is.close();
    				throw new IOException("zip entry is outside of the target directory: " + zipEntry.getName());
    			}
    			//创建父文件夹
        		File parentFile = unZipfile.getParentFile();
        		// The result of mkdirs is ignored, so a folder that cannot be created shows up as
        		// a failure when the file is opened.
        		parentFile.mkdirs();
        		try {
        			FileOutputStream fos = new FileOutputStream(unZipfile);
        			try {
        				int len = 0;
        				byte[] buf = new byte[1024];
        				while((len = is.read(buf, 0, buf.length))!=-1) {
        					fos.write(buf, 0, len);
        				}
        			} finally {
        				fos.close();
        			}
        		} finally {
        			is.close();
        		}
    		}
    	}
    }
    
	public static void unZipFile(String unZipFileName, String unZipPath) throws Exception{
	
		// GBK matches the encoding that zipFiles uses for entry names.
		ZipFile zipFile = new ZipFile(unZipFileName, "gbk");
	try {
		unZipFileByOpache(zipFile, unZipPath);
	} finally {
		zipFile.close();
	}

	System.out.println("unZip Ok");
	}

public static void main(String[] args) throws Exception {
	String[] testFiles = {"D:\\cel\\test\\第一阶段设计概要.doc", "D:\\cel\\test\\第一阶段设计.doc"};
	unZipFile("D:\\cel\\aa\\ttt.zip", "D:\\cel\\aa\\");

}

}
