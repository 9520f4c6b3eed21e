package com.talrelin.jaf.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

/*******************************************************************************
 * <p>
 * 资源文件访问工具<br>
 * <br>
 */

abstract public class ResourceUtil {
	/**
	 * 访问类路径下的文件。
	 *
	 * @param filename 文件名
	 *
	 * @return 文件
	 *
	 * @throws IOException
	 */
	public static File getClassPathFile(String filename)
		throws IOException {
		Resource res = new ClassPathResource(filename);
		return res.getFile();
	}

	/**
	 * 返回类路径下的文件输入流
	 *
	 * @param filename 文件名
	 *
	 * @return 文件输入流
	 *
	 * @throws IOException
	 */
	public static InputStream getClassPathInputStream(String filename)
		throws IOException {
		Resource res = new ClassPathResource(filename);
		return res.getInputStream();
	}
}
