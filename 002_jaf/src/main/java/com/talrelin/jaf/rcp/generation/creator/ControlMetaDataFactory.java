/*
 * Creates ControlMetaData objects from named entries in a metadata map, using a define map to pick
 * the concrete class and its defaults. Each lookup works on a copy taken through Cloner,
 * optionally overlays caller-supplied attributes, and hands the result to CreateMetaDataFactory.
 */
package com.talrelin.jaf.rcp.generation.creator;

import com.talrelin.jaf.rcp.generation.metadata.ControlMetaData;
import com.talrelin.jaf.rcp.generation.util.Cloner;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ControlMetaDataFactory {
    private static Log _logger = LogFactory.getLog(ControlMetaDataFactory.class);

    protected Map defineMap = null;
    protected Map metaDataMap = null;

    public ControlMetaDataFactory(Map metaDataMap, Map defineMap) {
        this.metaDataMap = metaDataMap;
        this.defineMap = defineMap;
    }

    /**
     * Returns null without logging when either map is missing. It logs and then returns null when
     * the id has no entry.
     */
    public ControlMetaData createByValue(String value) {
        if (isFactoryInit()) {
            if (metaDataMap.get(value) != null) { // 有对应的定义
                // 克隆一份原始的定义
                Map map = Cloner.getClonedControlMetaDataMap(metaDataMap, value);
                return create(map, true); // 应该找激活的composite定义中的父类
            } else {
                _logger.error(new StringBuilder("没有找到Id为[").append(value).append("]composite").toString());
            }
        }
        return null;
    }

    public ControlMetaData createByValue(String value, Map refMap) {
        if (isFactoryInit()) {
            if (metaDataMap.get(value) != null) { // 有对应的定义
                // 克隆一份原始的定义
                Map map = Cloner.getClonedControlMetaDataMap(metaDataMap, value);

                if (refMap != null) {
                    // Caller attributes replace same-named keys of the copy; e.g. a stored width
                    // of "100" with a refMap width of "200" ends as "200".
                    map.putAll(refMap);
                }
                return create(map, true); // 应该找激活的composite定义中的父类
            } else {
                _logger.error(new StringBuilder("没有找到Id为[").append(value).append("]composite").toString());
            }
        }
        return null;
    }

    /**
     * The "metaDataType" value names the define entry. A missing type, or the generic
     * ControlMetaData or LabelMetaData type, is refused with null, so only other control types are
     * built here.
     */
    protected ControlMetaData create(Map map, boolean findSuper) {
        String className = (String) map.get("metaDataType");
        if ((className == null) || className.equals("ControlMetaData")
                || className.equals("LabelMetaData")) {
            _logger.error("不能单独创建ControlMetaData或LabelMetaData");
            return null;
        }
        return CreateMetaDataFactory.createControlMetaData(map, defineMap, className, findSuper);
    }

    protected boolean isFactoryInit() {
        return (metaDataMap != null) && (defineMap != null);
    }

    public Map getDefineMap() {
        return defineMap;
    }

    /**
     * @param defineMap - defineMap to set
     */
    public void setDefineMap(Map defineMap) {
        this.defineMap = defineMap;
    }

    public Map getMetaDataMap() {
        return metaDataMap;
    }

    public void setMetaDataMap(Map metaDataMap) {
        this.metaDataMap = metaDataMap;
    }

}
