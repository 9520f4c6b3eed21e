/*
 * Opens every file a generation file lists from the classpath: metadata, menu and module files
 * plus one define file. It keeps the open streams for callers to read through the getters. All the
 * work happens in the constructor, where loadfilepaths parses the generation file, hands the path
 * lists to initInputStream, and then applies the debug setting. Streams are never closed in this
 * class, so whoever takes them from the getters must read and close them.
 */
package com.talrelin.jaf.ui.loader;

import com.talrelin.jaf.ui.generator.GenerationXMLDataSource;
import com.talrelin.jaf.ui.generator.MetaDataGenerator;
import com.talrelin.jaf.ui.parser.define.GenerationFilePathParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;

public class GenerationFileLoader {
    protected static Log _logger = LogFactory
            .getLog(GenerationFileLoader.class);

    /**
     * Holds the streams in the same order as the metadata paths in the generation file.
     */
    protected List metaDataInputStreamList = new ArrayList();

    protected InputStream defineInputStream; // 配置文件

    protected List menuInputStreamList = new ArrayList();

    protected List moduleInputStreamList = new ArrayList();

    public GenerationFileLoader(String filePath) {
        loadfilepaths(filePath);
    }

    /**
     * 读配置文件, 把路径除出来
     */
    protected void loadfilepaths(String generationfiles) {
        _logger.debug("读取generationFile文件");
        Document fileDocument = null;
        try {
            SAXReader saxReader = new SAXReader();
            InputStream ins = this.getClasspathFileInputStream(generationfiles);
            // The generation file is opened through getClasspathFileInputStream, so a missing file
            // fails there with its own RuntimeException, and only parse errors are caught here.
            fileDocument = saxReader.read(ins);

        } catch (DocumentException e) {
            _logger.error("装载配置文件[" + generationfiles + "]格式错误 "
                    + e.getMessage());
            throw new RuntimeException("装载配置文件[" + generationfiles + "]格式错误"
                    + e.getMessage());
        }
        Map fileMap = GenerationFilePathParser.parser(fileDocument);
        // Each of the four path lists and the debug value must be present in the map; a null list
        // fails in initInputStream's loops, and a null debug value fails at equals.
        List metaDataXmlPathList = (List) fileMap.get("MetaDatafiles");

        List menuDataXmlPathList = (List) fileMap.get("MenuDataFiles");

        List moduleDataXmlPathList = (List) fileMap.get("ModuleDataFiles");

        String defineXmlPath = (String) fileMap.get("MetaDataDefinefile");

        // Streams are opened before the debug check, so a failure to open any file leaves the
        // static debug flags untouched.
        initInputStream(metaDataXmlPathList, defineXmlPath,
                menuDataXmlPathList, moduleDataXmlPathList);

        String debugvalue = (String) fileMap.get("debug");
        if (debugvalue.equals("true")) {
            // This sets the static flags of MetaDataGenerator and GenerationXMLDataSource, so it
            // affects every generator in the JVM. Nothing here resets them to false.
            MetaDataGenerator.debug = true;
            GenerationXMLDataSource.debug = true;
        }
    }

    /**
     * 打开元数据、菜单、模块和定义文件的输入流
     */
    protected void initInputStream(List metaDataXmlPathList,
            String defineXmlPath, List menuDataXmlPathList, List moduleDataXmlPathList) {
        // Each loop keeps the file order of its list, and an empty list leaves its stream list
        // empty.
        for (int i = 0; i < metaDataXmlPathList.size(); i++) {
            String metaDataXmlPath = (String) metaDataXmlPathList.get(i);
            metaDataInputStreamList
                    .add(getClasspathFileInputStream(metaDataXmlPath));
        }
        
        for (int i = 0; i < menuDataXmlPathList.size(); i++) {
            String metaDataXmlPath = (String) menuDataXmlPathList.get(i);
            menuInputStreamList
                    .add(getClasspathFileInputStream(metaDataXmlPath));
        }
        
        for (int i = 0; i < moduleDataXmlPathList.size(); i++) {
            String metaDataXmlPath = (String) moduleDataXmlPathList.get(i);
            moduleInputStreamList
                    .add(getClasspathFileInputStream(metaDataXmlPath));
        }
        
        // The define stream is opened last, so a missing define file is reported only after all
        // other files have been opened.
        this.defineInputStream = getClasspathFileInputStream(defineXmlPath);
    }

    protected InputStream getClasspathFileInputStream(String defineXmlPath) {
        InputStream ins = null;
        try {
            // ClassPathResource resolves the path through the class loader. getURL throws
            // FileNotFoundException, an IOException, when the resource does not exist, and that is
            // rethrown unchecked with the path.
            Resource res = new ClassPathResource(defineXmlPath);
            URL url = res.getURL();
            ins = url.openStream();

        } catch (IOException e) {
            _logger.error("装载配置文件路径错误,文件名" + defineXmlPath + e.getMessage());
            throw new RuntimeException("装载配置文件路径错误,文件名" + defineXmlPath
                    + e.getMessage());
        }
        return ins;
    }

    /**
     * @return the metaDataInputStreamList
     */
    public List getMetaDataInputStreamList() {
        // Returns the live list, so changes made by the caller are seen by this loader.
        return metaDataInputStreamList;
    }

    /**
     * @param metaDataInputStreamList
     *            the metaDataInputStreamList to set
     */
    public void setMetaDataInputStreamList(List metaDataInputStreamList) {
        // Replaces the list wholesale, and the previous streams are not closed.
        this.metaDataInputStreamList = metaDataInputStreamList;
    }

    /**
     * @return the defineInputStream
     */
    public InputStream getDefineInputStream() {
        return defineInputStream;
    }

    /**
     * @param defineInputStream
     *            the defineInputStream to set
     */
    public void setDefineInputStream(InputStream defineInputStream) {
        this.defineInputStream = defineInputStream;
    }

    /**
     * @return the menuInputStreamList
     */
    public List getMenuInputStreamList() {
        // Menu streams follow the order of the menu paths.
        return menuInputStreamList;
    }

    /**
     * @param menuInputStreamList the menuInputStreamList to set
     */
    public void setMenuInputStreamList(List menuInputStreamList) {
        this.menuInputStreamList = menuInputStreamList;
    }

    /**
     * @return the moduleInputStreamList
     */
    public List getModuleInputStreamList() {
        return moduleInputStreamList;
    }

    /**
     * @param moduleInputStreamList the moduleInputStreamList to set
     */
    public void setModuleInputStreamList(List moduleInputStreamList) {
        this.moduleInputStreamList = moduleInputStreamList;
    }

}
