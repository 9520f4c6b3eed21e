/*
 * Builds objects by reflection from attribute maps. createComplexMetaData loads a class by its
 * full name and creates it with the no-argument constructor. For each key it finds a matching
 * field through FieldSearcher, searching superclasses when findSuper is true, and sets the value
 * through ValueWrapper. Keys containing "List" are handled by createListMetaDataProperty, which
 * maps each element's "metaDataType" through defineMap to a "class" name and builds the element by
 * calling createComplexMetaData again. Any exception along the way is logged and turns the whole
 * result into null.
 */
package com.talrelin.jaf.ui.metadata.creator;

import com.talrelin.jaf.ui.util.FieldSearcher;
import com.talrelin.jaf.ui.util.ValueWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 提供从define定义中产生相关实体的方法
 * 
 */
public class CreateMetaDataBaseFactory {

    private static Log _logger = LogFactory.getLog(CreateMetaDataBaseFactory.class);

    /**
     * Protected so that CreateMetaDataFactory can extend it; callers use the static methods.
     */
    protected CreateMetaDataBaseFactory() {
        super();
    }


    /**
     * 创建某个复杂类型的元数据
     * 
     * @param classFullName  MetaData的完全路径名称
     * @param defineMap      Define的Map
     * @param map            属性Map
     * @param findSuper      是否查找它父类的属性
     * @return 创建的元数据,失败时返回null
     */
    public static Object createComplexMetaData(String classFullName, Map defineMap, Map map, boolean findSuper) {
        if (map != null) {
            try {
                Class metaData = Class.forName(classFullName);
                Object controlMetaDataObject = metaData.newInstance();
                Iterator mapKeyIterator = map.keySet().iterator();
                while (mapKeyIterator.hasNext()) {
                    String propertyKey = (String) mapKeyIterator.next();
                    // "metaDataType" names the define entry for the type and is not a field, so it
                    // is never injected.
                    if (propertyKey.equals("metaDataType")) { // 该属性是映射define的
                        continue;
                    }
                    // 找到该字段,findSuper决定是否查找它的父类
                    Field field = FieldSearcher.findField(metaData, propertyKey, findSuper);
                    if (field != null) {// 找到了该属性
                        // This is a substring test: "controlList" and any other key containing
                        // "List" must hold a List of element maps.
                        if (propertyKey.indexOf("List") != -1) { // 是List实体
                            controlMetaDataObject = createListMetaDataProperty(map, defineMap, propertyKey,
                                    controlMetaDataObject, field, findSuper);
                        } else { // 不是List实体
                            // The scan finds the entry whose key equals propertyKey and wraps that
                            // value; ValueWrapper returns the object, which is then reassigned.
                            Iterator iterator = map.entrySet().iterator();
                            while (iterator.hasNext()) { // 找到该值,并将其注入
                                Map.Entry entry = (Map.Entry) iterator.next();
                                if (entry.getKey().equals(propertyKey)) {
                                    controlMetaDataObject = ValueWrapper.wrap(controlMetaDataObject, field, entry
                                            .getValue());
                                }
                            }
                        }
                    } // 没有找到该属性,说明它不是该类的属性,跳过
                }
                return controlMetaDataObject;
            } catch (ClassNotFoundException e) {
                _logger.error("没有找到类" + classFullName, e);
                return null;
            } catch (InstantiationException e) {
                _logger.error("类" + classFullName + "不能正确创建实例", e);
                return null;
            } catch (IllegalAccessException e) {
                _logger.error(e);
                return null;
            } catch (IllegalArgumentException e) {
                _logger.error(e);
                return null;
            } catch (Exception e) {
                _logger.error(e);
                return null;
            }

        }

        return null;
    }

    /**
     * 创建List类型的属性
     * 
     * @param map 属性Map
     * @param defineMap Define的Map
     * @param propertyKey List属性的名称
     * @param controlMetaDataObject 要注入的对象
     * @param field 该属性对应的字段
     * @param findSuper 是否查找父类的属性
     * @return 注入了该List属性的对象
     * @throws IllegalArgumentException
     * @throws Exception
     */
    public static Object createListMetaDataProperty(Map map, Map defineMap, String propertyKey,
            Object controlMetaDataObject, Field field, boolean findSuper) throws IllegalArgumentException, Exception {
        List convertList = new ArrayList();
        List list = (List) map.get(propertyKey);
        // A null value under a list key throws here and is turned into a null result by the
        // caller's catch.
        for (int i = 0; i < list.size(); i++) {
            Map listEltMap = (Map) list.get(i);
            // 得到其类型
            String className = (String) listEltMap.get("metaDataType");

            Map classMap = new HashMap();
            // The define entry is copied into a new HashMap before "class" is read; a type with no
            // define entry makes putAll throw.
            classMap.putAll((Map) defineMap.get(className));
            // 得到它的类
            String listClassFullName = (String) classMap.get("class");

            // 生成实体填充入List中
            convertList.add(createComplexMetaData(listClassFullName, defineMap, listEltMap, findSuper));

        }
        controlMetaDataObject = ValueWrapper.wrap(controlMetaDataObject, field, convertList);
        return controlMetaDataObject;
    }
}
