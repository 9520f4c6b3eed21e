/*
 * Opens classpath resources through Spring's ClassPathResource, returning them either as a File or
 * as an InputStream.
 */
package com.talrelin.jaf.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/**
 * 系统资源装载工具类
 */
public abstract class ResourceUitl {
	/**
	 * 
	 * @param classPath
	 * @return
	 * @throws IOException
	 */
	public static File getClassPathFile(String classPath) throws IOException {
		Resource resource = new ClassPathResource(classPath);
		// Throws FileNotFoundException when the resource is not a plain file in the file system,
		// such as an entry inside a jar.
		return resource.getFile();
	}
	/**
	 * 
	 * @param classPath
	 * @return
	 * @throws IOException
	 */
	public static InputStream getClassPathInputStream(String classPath) throws IOException {
		Resource resource = new ClassPathResource(classPath);
		// The caller owns the returned stream and must close it.
		return resource.getInputStream();
	}

}
