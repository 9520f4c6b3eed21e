/*
 * Shared loading sequence for parser contexts. The constructor reads a generation file that lists
 * metadata files, a define file and a debug value, lets the subclass open input streams for those
 * paths, then parses them into two maps. Metadata streams with an "xml" suffix go to
 * MetaDataParser; others are closed and skipped. The define stream is parsed only when its path
 * ends in "xml". getCompositeMetaDataCreator combines both maps and needs both of them to be
 * non-null.
 */
package com.talrelin.jaf.ui.loader;

import com.talrelin.jaf.common.util.ResourceUitl;
import com.talrelin.jaf.ui.metadata.creator.ContainerMetaDataCreator;
import com.talrelin.jaf.ui.parser.IMetaDataDefineParser;
import com.talrelin.jaf.ui.parser.IMetaDataParser;
import com.talrelin.jaf.ui.parser.define.GenerationFilePathParser;
import com.talrelin.jaf.ui.parser.define.IParserContextLoader;
import com.talrelin.jaf.ui.parser.xml.MetaDataDefineParser;
import com.talrelin.jaf.ui.parser.xml.MetaDataParser;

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

public abstract class AbstractParserContextLoader implements IParserContextLoader {
    protected static Log _logger = LogFactory
            .getLog(AbstractParserContextLoader.class);
    protected Map metaDataDefineMap = null;
    protected Map metaDataMap = null;
    /**
     * Left false here; ClassPathParserContextLoader sets it from debugvalue.
     */
    protected boolean debug;
    protected List metaDataInputStreamList = new ArrayList();
    protected InputStream defineInputStream; // 配置文件
    protected String generationFilePath; // 配置文件路径
    protected List metaDataXmlPathList = new ArrayList();// 输入文件路径下的元数据文,因为可能不止一个文件
    protected String defineXmlPath; // 定义文件路径
    protected String debugvalue;
    /**
     * Suffix comparisons are case-sensitive, so a file ending in "XML" is not treated as XML.
     */
    protected String xmlFileTypeSuffix = "xml";
    protected String excelFileTypeSuffix = "xls";

    /**
     * 初始化 ,并把输入转换成map
     * 
     * @param generationFilePath
     */
    public AbstractParserContextLoader(String generationFilePath) {
        this.generationFilePath = generationFilePath;
        // These three calls run inside the constructor, before any subclass field initializers, so
        // overrides must work only with fields declared here. The order is required: paths first,
        // then streams, then parsing.
        loadfilepaths(generationFilePath);
        initInputStream();
        parserInputStreamtoMap();
    }

    /**
     * 创建 ContainerMetaDataCreator
     */
    public ContainerMetaDataCreator getCompositeMetaDataCreator() {
        // metaDataDefineMap is null when the define file's suffix is not "xml", so such a
        // configuration fails here rather than at construction.
        if ((metaDataMap != null) && (metaDataDefineMap != null)) {

            ContainerMetaDataCreator creator = new ContainerMetaDataCreator(
                    metaDataMap, metaDataDefineMap);
            return creator;
        } else {
            _logger.error("创建CompositeMetaDataCreator失败");
            throw new RuntimeException("创建CompositeMetaDataCreator失败");
        }

    }

    public boolean getDebug() {
        return this.debug;
    }

    /**
     * 初始化输入流
     */
    protected abstract void initInputStream();

    /**
     * 读配置文件, 把路径除出来
     */
    protected void loadfilepaths(String generationfiles) {
        _logger.debug("初始化 CompositeMetaCreator");
        Document fileDocument = null;
        try {
            SAXReader saxReader = new SAXReader();
            // The file is read as a classpath resource through ResourceUitl.
            fileDocument = saxReader.read(ResourceUitl
                    .getClassPathInputStream(generationfiles));

        } catch (IOException e) {
            _logger.error("装载配置文件[" + generationfiles + "]为空 "
                    + e.getMessage());
            throw new RuntimeException("装载配置文件[" + generationfiles + "]为空"
                    + e.getMessage());
        } catch (DocumentException e) {
            _logger.error("装载配置文件[" + generationfiles + "]格式错误 "
                    + e.getMessage());
            throw new RuntimeException("装载配置文件[" + generationfiles + "]格式错误"
                    + e.getMessage());
        }
        Map fileMap = GenerationFilePathParser.parser(fileDocument);
        metaDataXmlPathList = (List) fileMap.get("MetaDatafiles");
        defineXmlPath = (String) fileMap.get("MetaDataDefinefile");
        debugvalue = (String) fileMap.get("debug");
    }

    /**
     * 解析文件
     */
    protected void parserInputStreamtoMap() {
        // Metadata is parsed before the define file, and each call consumes the streams opened by
        // initInputStream.
        metaDataMap = parseMetaDataFile();
        metaDataDefineMap = parseMetaDataDefineFile();

    }

    /**
     * 解析元数据文件
     */
    protected Map parseMetaDataFile() {
        Map map = new HashMap();
        List xmlFileInputStreamList = new ArrayList();
        List excelFileInputStreamList = new ArrayList();
        // 按文件后缀区分配置文件的类型, 只有xml文件被解析
        for (int i = 0; i < metaDataInputStreamList.size(); i++) {
            // Index i must address the same file in both lists, which holds only if
            // initInputStream opened the streams in path order.
            String fileTypeSuffix = getFileTypeSuffix((String) this.metaDataXmlPathList
                    .get(i));
            if (fileTypeSuffix.equals(xmlFileTypeSuffix)) {
                xmlFileInputStreamList.add(metaDataInputStreamList.get(i));
            } else {
                excelFileInputStreamList.add(metaDataInputStreamList.get(i));
                // Non-XML streams are closed at once and never reach a parser.
                closeQuietly((InputStream) metaDataInputStreamList.get(i));
            }
        }

        IMetaDataParser metaDataParser = new MetaDataParser();
        map.putAll(metaDataParser.parser(xmlFileInputStreamList));
        return map;
    }

    /**
     * 解析meta-define文件
     */
    protected Map parseMetaDataDefineFile() {
        String fileTypeSuffix = getFileTypeSuffix(defineXmlPath);
        if (fileTypeSuffix.equals(xmlFileTypeSuffix)) {
            IMetaDataDefineParser defineParser = new MetaDataDefineParser();
            return defineParser.parser(this.defineInputStream);
        }
        // A non-XML define stream is closed and null is returned, which leaves metaDataDefineMap
        // null.
        closeQuietly(this.defineInputStream);
        return null;

    }

    protected String getFileTypeSuffix(String filepath) {
        // Takes the text after the last dot, so "a/b.meta.xml" gives "xml"; with no dot,
        // lastIndexOf gives -1 and the whole path is returned.
        return filepath.substring(filepath.lastIndexOf(".") + 1);
    }

    private void closeQuietly(InputStream in) {
        // A null stream is allowed and ignored; a close failure is only logged at warn level.
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            _logger.warn("关闭输入流失败 " + e.getMessage());
        }
    }

}
