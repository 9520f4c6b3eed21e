/*
 * Typed entry points over the reflective builder. Composites and labels are built directly from
 * their maps, while other controls first resolve their concrete class and default values from the
 * define map.
 */
package com.talrelin.jaf.rcp.generation.creator;

import com.talrelin.jaf.rcp.generation.metadata.CompositeMetaData;
import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;
import com.talrelin.jaf.rcp.generation.metadata.LabelMetaData;
import com.talrelin.jaf.rcp.generation.util.Cloner;
import com.talrelin.jaf.rcp.generation.util.DefaultValueInjector;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateMetaDataFactory extends CreateMetaDataBaseFactory {
    static Log _logger = LogFactory.getLog(CreateMetaDataFactory.class);

    protected CreateMetaDataFactory() {
    }

    /**
     * No define map is passed, so the composite receives only the values present in the given map.
     */
    public static CompositeMetaData createCompositeMetaData(Map map, boolean findSuper) {
        return (CompositeMetaData) CreateMetaDataBaseFactory.createComplexMetaData(CompositeMetaData.class.getName(),
                null, map, findSuper);
    }

    /**
     * Unlike createControlMetaData, injects no defaults. The result is a LabelMetaData returned as
     * its ControlMetaData type.
     */
    public static ControlMetaData createLabelControlMetaData(Map defineMap, Map map, boolean findSuper) {
        return (LabelMetaData) CreateMetaDataBaseFactory.createComplexMetaData(LabelMetaData.class.getName(),
                defineMap, map, findSuper);
    }

    public static ControlMetaData createControlMetaData(Map metaDataMap, Map defineMap, String className,
            boolean findSuper) {
        ControlMetaData controlMetaDataArray = null;
        Map classMap = null;
        // A missing define entry or a missing "class" falls through to the generic error below and
        // returns null. Only a null clone logs the specific message.
        if (defineMap.get(className) != null) {
            classMap = Cloner.getClonedDefineMap(defineMap, className);
            if (classMap != null) {
                String classFullName = (String) classMap.get("class");
                if (classFullName != null) {
                    // Defaults from the define entry are merged into the caller's map before the
                    // object is built, so the built object sees them.
                    DefaultValueInjector.injecDefaultValues(classMap, metaDataMap, defineMap, true);
                    controlMetaDataArray = (ControlMetaData) CreateMetaDataBaseFactory.createComplexMetaData(
                            classFullName, defineMap, metaDataMap, findSuper);
                    return controlMetaDataArray;
                }
            } else {
                _logger.error(new StringBuilder("MetaDataDefine中没有定义[").append(className).append("]对应的类")
                        .toString());
            }
        }
        _logger.error("创建ButtonControlMetaData失败");
        return null;
    }
}
