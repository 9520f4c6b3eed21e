/*
 * Base loader whose constructor runs a fixed pipeline. First, loadfilepaths reads the generation
 * file into the metadata path list, the define path and the debug string. Next, the subclass's
 * initInputStream opens one stream per path. Finally, parserInputStreamtoMap parses those streams
 * into the metadata map and the define map, from which getCompositeMetaDataCreator builds a
 * creator. Because the constructor calls overridable methods, a subclass override runs before that
 * subclass's own field initializers.
 */
package com.talrelin.jaf.rcp.generation.loader;

import com.talrelin.jaf.common.util.ResourceUitl;
import com.talrelin.jaf.rcp.generation.creator.CompositeMetaDataCreator;
import com.talrelin.jaf.rcp.generation.parser.IMetaDataDefineParser;
import com.talrelin.jaf.rcp.generation.parser.IMetaDataParser;
import com.talrelin.jaf.rcp.generation.parser.excel.XlsParser;
import com.talrelin.jaf.rcp.generation.parser.xml.MetaDataDefineParser;
import com.talrelin.jaf.rcp.generation.parser.xml.MetaDataParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public abstract class AbstractParserContextLoader implements IParserContextLoader {

	protected static Log _logger = LogFactory.getLog(AbstractParserContextLoader.class);

	protected Map metaDataDefineMap = null;
	protected Map metaDataMap = null;
	protected boolean debug;
	/**
	 * Starts empty. ClassPathParserContextLoader appends to it, while the absolute-path loader
	 * replaces it.
	 */
	protected List metaDataInputStreamList=new ArrayList();
	protected InputStream defineInputStream;
	protected String generationFilePath;  //配置文件全路径名
	/**
	 * Replaced by the list from the generation file in loadfilepaths.
	 */
	protected List metaDataXmlPathList=new ArrayList();
	protected String defineXmlPath;
	protected String debugvalue;
	
	
	/**
	 * Suffixes are compared exactly and case-sensitively, so "XML" is not treated as xml.
	 */
	protected String xmlFileTypeSuffix="xml";
	protected String excelFileTypeSuffix="xls";

	public AbstractParserContextLoader(String generationFilePath) {
		this.generationFilePath=generationFilePath;
		loadfilepaths(this.generationFilePath);  //读文件
		initInputStream();
		parserInputStreamtoMap();
	}

	public CompositeMetaDataCreator getCompositeMetaDataCreator() {
		// Either map is null when the define file is not xml, because parseMetaDataDefineFile then
		// returns null.
		if (this.metaDataMap == null || this.metaDataDefineMap == null) {
			_logger.error("创建CompositeMetaDataCreator失败");
			throw new RuntimeException("创建CompositeMetaDataCreator失败");
		}
		// A new creator is built on every call, sharing the same two maps.
		return new CompositeMetaDataCreator(this.metaDataMap, this.metaDataDefineMap);
	}

	public boolean getDebug() {
		return debug;
	}

	protected abstract void initInputStream();

	protected void loadfilepaths(String generationfiles) {
		_logger.debug("初始化 CompositeMetaCreator");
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
			// The generation file is looked up on the classpath. A failed lookup becomes a
			// RuntimeException.
			fileDocument = saxReader.read(ResourceUitl.getClassPathInputStream(generationfiles));
		} catch (IOException e) {
			_logger.error("装载配置文件[" + generationfiles + "]为空 " + e.getMessage());
			throw new RuntimeException("装载配置文件[" + generationfiles + "]为空" + e.getMessage());
		} catch (DocumentException e) {
			_logger.error("装载配置文件[" + generationfiles + "]格式错误 " + e.getMessage());
			throw new RuntimeException("装载配置文件[" + generationfiles + "]格式错误" + e.getMessage());
		}
		Map fileMap = GenerationFilePathParser.parser(fileDocument);
		metaDataXmlPathList =(List)fileMap.get("MetaDatafiles");
		defineXmlPath =(String) fileMap.get("MetaDataDefinefile");
		debugvalue=(String) fileMap.get("debug");
	}
	
	protected void parserInputStreamtoMap() {
		// Metadata is parsed before the define file, so a failure in metadata parsing leaves both
		// maps null.
		metaDataMap = parseMetaDataFile();
		metaDataDefineMap = parseMetaDataDefineFile();
	}

	protected Map parseMetaDataFile(){
		Map map = new HashMap();
		List xmlFileInputStreamList=new ArrayList();
		List excelFileInputStreamList=new ArrayList();
		// 将不同类型的文件分类为xml,和Excel=>分别解析到MAP中
		for(int i=0;i<metaDataInputStreamList.size();i++){
			String fileTypeSuffix=getFileTypeSuffix((String)metaDataXmlPathList.get(i));
			// Any suffix other than exactly "xml" is sent to the Excel parser.
			if(fileTypeSuffix.equals(xmlFileTypeSuffix)){
				xmlFileInputStreamList.add(metaDataInputStreamList.get(i));  //xml类型文件
			}else
				excelFileInputStreamList.add(metaDataInputStreamList.get(i)); //Excel文件
		}
		IMetaDataParser metaDataParser=new MetaDataParser();
		// Excel results are added after the xml results, so a key present in both keeps the Excel
		// entry.
		map.putAll(metaDataParser.parser(xmlFileInputStreamList));  //xml文件解析
		IMetaDataParser xlsMetaDataParser=new XlsParser();
		map.putAll(xlsMetaDataParser.parser(excelFileInputStreamList)); //excel文件解析
		return map;
	}
	protected Map parseMetaDataDefineFile(){
		String fileTypeSuffix=getFileTypeSuffix(defineXmlPath);
		if(fileTypeSuffix.equals(this.xmlFileTypeSuffix)){
			IMetaDataDefineParser defineParser = new MetaDataDefineParser();
			return defineParser.parser(this.defineInputStream);
		}else {
			// For a non-xml define file the stream is closed and null is returned, which makes
			// getCompositeMetaDataCreator throw later.
			try {
				if(this.defineInputStream!=null) this.defineInputStream.close();
			} catch (IOException e) {
				_logger.warn("关闭文件流失败 " + e.getMessage());
			}
			return null;
		}
	}

	protected String getFileTypeSuffix(String filepath){
		// Example: "meta/a.xls" gives "xls". A path with no dot gives lastIndexOf -1, so the whole
		// path is returned.
		return filepath.substring(filepath.lastIndexOf(".")+1);
	}
}
