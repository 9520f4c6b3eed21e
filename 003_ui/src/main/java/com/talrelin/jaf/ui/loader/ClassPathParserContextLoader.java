/*
 * Opens the metadata and define files named in the generation file as classpath resources and sets
 * the debug flag, ready for the parsing done by the abstract loader.
 */
package com.talrelin.jaf.ui.loader;

import com.talrelin.jaf.common.util.ResourceUitl;

import java.io.IOException;
import java.io.InputStream;

public class ClassPathParserContextLoader extends AbstractParserContextLoader {

    public ClassPathParserContextLoader(String generationFilePath) {
        super(generationFilePath);
    }

    @Override
    protected void initInputStream() {
        // Clears any earlier streams so the list stays index-aligned with metaDataXmlPathList.
        metaDataInputStreamList.clear();
        for (int i = 0; i < metaDataXmlPathList.size(); i++) {
            String metaDataXmlPath = (String) metaDataXmlPathList.get(i);
            metaDataInputStreamList
                    .add(getClasspathFileInputStream(metaDataXmlPath));
        }
        this.defineInputStream = getClasspathFileInputStream(defineXmlPath);
        // debugvalue must be non-null here; any value other than exactly "true" leaves debug
        // false.
        if (debugvalue.equals("true")) {
            this.debug = true;
        }
    }

    protected InputStream getClasspathFileInputStream(String _defineXmlPath) {
        InputStream ins = null;
        try {
            ins = ResourceUitl.getClassPathInputStream(_defineXmlPath);
        } catch (IOException e) {
            _logger.error("装载配置文件路径错误,文件名" + _defineXmlPath + e.getMessage());
            throw new RuntimeException("装载配置文件路径错误,文件名" + _defineXmlPath
                    + e.getMessage());
        }
        return ins;
    }

}
