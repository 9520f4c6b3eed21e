/*
 * Loader that opens every listed metadata file and the define file from the classpath in list
 * order. It turns on debug when the generation file's flag reads "true".
 */
package com.talrelin.jaf.rcp.generation.loader;

import com.talrelin.jaf.common.util.ResourceUitl;

import java.io.IOException;
import java.io.InputStream;

/***************************************************************************
 * 从类路径读取元数据文件
 * 
 **************************************************************************/
public class ClassPathParserContextLoader extends AbstractParserContextLoader {

	public ClassPathParserContextLoader(String generationFilePath) {
		super(generationFilePath);
	}

	@Override
	protected void initInputStream() {
		for (int i = 0; i < metaDataXmlPathList.size(); i++) {
			String metaDataXmlPath = (String) metaDataXmlPathList.get(i);
			this.metaDataInputStreamList.add(getClasspathFileInputStream(metaDataXmlPath));
		}
		this.defineInputStream = getClasspathFileInputStream(this.defineXmlPath);
		// GenerationFilePathParser only ever stores "true" or "false" here. This check is what
		// switches RCPGenerater into its non-caching mode.
		if (this.debugvalue.equals("true"))
			this.debug = true;
	}

	/**
	 * Converts a failed classpath lookup into a RuntimeException that names the file.
	 */
	protected InputStream getClasspathFileInputStream(String defineXmlPath1) {
		InputStream ins = null;
		try {
			ins = ResourceUitl.getClassPathInputStream(defineXmlPath1);
			return ins;
		} catch (IOException e) {
			_logger.error("装载配置文件路径错误,文件名" + defineXmlPath1 + e.getMessage());
			throw new RuntimeException("装载配置文件路径错误,文件名" + defineXmlPath1 + e.getMessage());
		}
	}

}
