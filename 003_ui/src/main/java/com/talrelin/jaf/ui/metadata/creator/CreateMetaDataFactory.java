/*
 * Typed entry points over the reflection builder in CreateMetaDataBaseFactory.
 * createControlMetaData and createModuleMetaData resolve a define type id to its define entry,
 * read the "class" name from it, inject that entry's defaults into the attribute map and then
 * build the object; the two differ only in the type they cast to. Both return null when the type
 * id is not defined or the entry has no class. createCompositeMetaData skips the define lookup and
 * builds a ContainerMetaData from its own class name.
 */
package com.talrelin.jaf.ui.metadata.creator;

import com.talrelin.jaf.ui.metadata.AbstractBasicMetaData;
import com.talrelin.jaf.ui.metadata.ContainerMetaData;
import com.talrelin.jaf.ui.metadata.ControlMetaData;
import com.talrelin.jaf.ui.metadata.LabelMetaData;
import com.talrelin.jaf.ui.util.Cloner;
import com.talrelin.jaf.ui.util.DefaultValueInjector;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 提供从define定义中产生相关实例的方法
 * 
 */
public class CreateMetaDataFactory extends CreateMetaDataBaseFactory {

    /**
     * Package-visible static logger for this class; the base class keeps its own private one.
     */
    static Log _logger = LogFactory.getLog(CreateMetaDataFactory.class);

    protected CreateMetaDataFactory() {
        super();
    }


    /**
     * 该方法从Composite属性的Map来创建一个Composite的Entity
     * 
     * @param map Composite的属性Map
     * @param findSuper 是否查找父类的属性
     * @return 一个Composite的Entity
     */
    public static ContainerMetaData createCompositeMetaData(Map map, boolean findSuper) {
        // The class name is fixed and the define map passed on is null, so only the attributes
        // already in map are applied.
        return (ContainerMetaData) createComplexMetaData(ContainerMetaData.class.getName(), null, map, findSuper);
    }

    /**
     * 该方法从Control属性的Map来创建一个Label的Entity
     * 
     * @param map Control的属性Map
     * @return 一个Label的Entity
     */
    public static ControlMetaData createLabelControlMetaData(Map defineMap, Map map, boolean findSuper) {
        // The defineMap argument is passed on, so "List" keys that match a field can be
        // looked up.
        return (LabelMetaData) createComplexMetaData(LabelMetaData.class.getName(), defineMap, map, findSuper);
    }

    /**
     * 根据属性Map以及class的ID,直接生成一个Entity相关实体
     * 
     * @param metaDataMap ControlMetaData的新属性
     * @param defineMap   DefineMap
     * @param className   类型相关的ID,注意是Define Map中的ID
     * @param findSuper   当前类没有找到属性，是否去查找父类的属性
     * @return 模板Entity,如需要映射界面中真正的ControlMetaData由ControlMetaDataFactory创建
     */
    public static ControlMetaData createControlMetaData(Map metaDataMap, Map defineMap, String className,
            boolean findSuper) {
        ControlMetaData controlMetaDataArray = null;
        // An undefined type id returns null here without logging anything.
        if (defineMap.get(className) != null) {
            // 模板中的class型属性的Map
            Map classMap = Cloner.getClonedDefineMap(defineMap, className);
            if (classMap != null) {
                String classFullName = (String) classMap.get("class");
                // 该模板对应的Entity类存在
                if (classFullName != null) {
                    // 将其在ControlMetaData节点的默认值注入到该实体中
                    DefaultValueInjector.injecDefaultValues(classMap, metaDataMap, defineMap, true);
                    // Defaults must be in metaDataMap before reflection, because
                    // createComplexMetaData applies only the keys that exist at that point.
                    controlMetaDataArray = (ControlMetaData) createComplexMetaData(classFullName, defineMap,
                            metaDataMap, findSuper);
                }
            } else {
                // Logged only when the define map has the id but Cloner returns no entry for it.
                _logger.error("MetaDataDefine中没有定义[" + className + "]对应的类");
            }
        }
        return controlMetaDataArray;
    }

    /**
     * 根据属性Map以及Module的ID,直接生成一个Entity相关实体
     * 
     * @param metaDataMap Module的新属性
     * @param defineMap   DefineMap
     * @param className   类型相关的ID,注意是Define Map中的ID
     * @param findSuper   当前类没有找到属性，是否去查找父类的属性
     * @return 模板Entity,如需要映射界面中真正的Module由ControlMetaDataFactory创建
     */
    public static AbstractBasicMetaData createModuleMetaData(Map metaDataMap, Map defineMap, String className,
            boolean findSuper) {
        AbstractBasicMetaData controlMetaDataArray = null;
        // Same steps as createControlMetaData, but the result is cast to AbstractBasicMetaData so
        // that non-control types can be built.
        if (defineMap.get(className) != null) {
            // 模板中的class型属性的Map
            Map classMap = Cloner.getClonedDefineMap(defineMap, className);
            if (classMap != null) {
                String classFullName = (String) classMap.get("class");
                // 该模板对应的Entity类存在
                if (classFullName != null) {
                    // 将其在ControlMetaData节点的默认值注入到该实体中
                    DefaultValueInjector.injecDefaultValues(classMap, metaDataMap, defineMap, true);
                    controlMetaDataArray = (AbstractBasicMetaData) createComplexMetaData(classFullName, defineMap,
                            metaDataMap, findSuper);
                }
            } else {
                // As for controls, this logs only when Cloner returns nothing for a type id that
                // is present in the define map.
                _logger.error("MetaDataDefine中没有定义[" + className + "]对应的类");
            }
        }
        return controlMetaDataArray;
    }
}
