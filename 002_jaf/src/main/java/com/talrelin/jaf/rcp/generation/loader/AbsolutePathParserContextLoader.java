/*
 * Loader variant that reads the generation file from a filesystem path rather than the classpath.
 * Each listed metadata file and the define file are resolved relative to the generation file's
 * directory and opened as FileInputStreams. Parsing those streams into maps is left to the base
 * class constructor, which calls these overrides in order.
 */
package com.talrelin.jaf.rcp.generation.loader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/***************************************************************************
 * 使用绝对路径读取元数据文件
 *
 **************************************************************************/
public class AbsolutePathParserContextLoader extends AbstractParserContextLoader {

	public AbsolutePathParserContextLoader(String generationFilePath) {
		super(generationFilePath);
	}

	@Override
	protected void initInputStream() {
		// Example: generationFilePath "/conf/gen/GenerationFiles.xml" with defineXmlPath
		// "define.xml" gives "/conf/gen/define.xml".
		String absDefinePath=changeRelativeFilePath2Abs(generationFilePath,defineXmlPath);
		List absMetaDataPathList=new ArrayList();
		try {
			// Streams are opened in path-list order, because parseMetaDataFile pairs each stream
			// with its path by index.
			for (int i = 0; i < metaDataXmlPathList.size(); i++) {
				String newAbsMetaDataPath=changeRelativeFilePath2Abs(this.generationFilePath,(String)metaDataXmlPathList.get(i));
				absMetaDataPathList.add(this.getAbsolutepathFileInputStream(newAbsMetaDataPath));
			}
			this.metaDataInputStreamList=absMetaDataPathList;
			this.defineInputStream=this.getAbsolutepathFileInputStream(absDefinePath);
		} catch (RuntimeException e) {
			for (int i = 0; i < absMetaDataPathList.size(); i++) {
				try {
					((FileInputStream)absMetaDataPathList.get(i)).close();
				} catch (IOException ce) {
					_logger.warn("关闭文件流失败 " + ce.getMessage());
				}
			}
			throw e;
		}
	}

	@Override
	protected void loadfilepaths(String generationfiles) {
		_logger.info("初始化 CompositeBulider");
		Document fileDocument;
		try {
			SAXReader saxReader = new SAXReader();
			// 禁止解析外部实体
			try {
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException se) {
				_logger.warn("无法禁用外部实体 " + se.getMessage());
			}
			fileDocument = saxReader.read(generationfiles);
		} catch (DocumentException e) {
			_logger.error("装载配置文件[" + generationfiles + "]格式错误 " + e.getMessage());
			throw new RuntimeException("装载配置文件[" + generationfiles + "]格式错误" + e.getMessage());
		}
		Map fileMap = GenerationFilePathParser.parser(fileDocument);  //解析文件路径
		metaDataXmlPathList =(List)fileMap.get("MetaDatafiles");
		defineXmlPath =(String) fileMap.get("MetaDataDefinefile");
		debugvalue=(String) fileMap.get("debug");
	}
	
	/**
	 * Converts a missing file into a RuntimeException that names the path.
	 */
	private FileInputStream getAbsolutepathFileInputStream(String absDefinePath) {
		FileInputStream fis=null;
		try {
			fis = new FileInputStream(absDefinePath);
			return fis;
		} catch (FileNotFoundException e) {
			_logger.error("装载配置文件路径错误,文件名" + absDefinePath + e.getMessage());
			throw new RuntimeException("装载配置文件路径错误,文件名" + absDefinePath + e.getMessage());
		}
	}

	/**
	 * 将相对于配置文件所在目录的路径转变为绝对路径
	 */
	public static String changeRelativeFilePath2Abs(String fullFilePath,String definePath){
		// Only '/' counts as a separator. A path without '/' gives an empty prefix, so definePath
		// is returned as it is.
		return fullFilePath.subSequence(0, fullFilePath.lastIndexOf('/')+1)+definePath;
	}
}
