/*
 * Builds the parser context from files on disk whose paths are relative to the generation file's
 * directory. The inherited constructor calls loadfilepaths here, which reads the generation file
 * by its own path. It then calls initInputStream, which resolves each listed path against that
 * directory and opens a FileInputStream for it, and the abstract class then parses the streams.
 */
package com.talrelin.jaf.ui.loader;

import com.talrelin.jaf.ui.parser.define.GenerationFilePathParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public class AbsolutePathParserContextLoader extends
        AbstractParserContextLoader {

    public AbsolutePathParserContextLoader(String generationFilePath) {
        super(generationFilePath);
    }

    /**
     * 以配置文件所在目录为基准, 打开元数据文件和定义文件
     */
    @Override
    protected void initInputStream() {

        // For example, generation file "conf/gen.xml" and define path "define.xml" give
        // "conf/define.xml".
        String absDefinePath = changeRelativeFilePath2Abs(generationFilePath,
                defineXmlPath);
        List absMetaDataPathList = new ArrayList();
        for (int i = 0; i < metaDataXmlPathList.size(); i++) {
            String newAbsMetaDataPath = changeRelativeFilePath2Abs(generationFilePath,
                    (String) metaDataXmlPathList.get(i));
            // Streams are added in path order because parseMetaDataFile pairs each stream with
            // metaDataXmlPathList by index.
            absMetaDataPathList.add(getAbsolutepathFileInputStream(newAbsMetaDataPath));
        }
        this.metaDataInputStreamList = absMetaDataPathList;
        this.defineInputStream = getAbsolutepathFileInputStream(absDefinePath);

    }

    @Override
    protected void loadfilepaths(String generationfiles) {
        _logger.info("初始化 CompositeBulider");
        Document fileDocument = null;
        try {
            SAXReader saxReader = new SAXReader();
            // read(String) takes a URL or file name, so this path is not looked up on the
            // classpath.
            fileDocument = saxReader.read(generationfiles);

        } catch (DocumentException e) {
            _logger.error("装载配置文件[" + generationfiles + "]格式错误 "
                    + e.getMessage());
            throw new RuntimeException("装载配置文件[" + generationfiles + "]格式错误"
                    + e.getMessage());
        }
        Map fileMap = GenerationFilePathParser.parser(fileDocument);
        this.metaDataXmlPathList = (List) fileMap.get("MetaDatafiles");

        this.defineXmlPath = (String) fileMap.get("MetaDataDefinefile");
        this.debugvalue = (String) fileMap.get("debug");

    }

    private FileInputStream getAbsolutepathFileInputStream(String absDefinePath) {
        FileInputStream ins = null;
        try {
            ins = new FileInputStream(absDefinePath);
        } catch (FileNotFoundException e) {
            _logger.error("装载配置文件路径错误,文件名" + absDefinePath + e.getMessage());
            // A missing file aborts construction, and the path appears in the exception message.
            throw new RuntimeException("装载配置文件路径错误,文件名" + absDefinePath
                    + e.getMessage());
        }
        return ins;
    }

    public static String changeRelativeFilePath2Abs(String fullFilePath,
            String definePath) {
        // Only '/' counts as a separator; with none, lastIndexOf gives -1, the prefix is empty and
        // definePath is returned unchanged.
        int firstSpear = fullFilePath.lastIndexOf('/');
        return fullFilePath.subSequence(0, firstSpear + 1) + definePath;

    }

}
