/*
 * Builds metadata objects by reflection from attribute maps. createComplexMetaData instantiates a
 * class by its full name and copies each map entry into the field of the same name through
 * ValueWrapper. Any key containing "List" is treated as a list of nested attribute maps: their
 * classes are looked up in the define map and they are built recursively by the same method.
 */
package com.talrelin.jaf.rcp.generation.creator;

import com.talrelin.jaf.rcp.generation.util.FieldSearcher;
import com.talrelin.jaf.rcp.generation.util.ValueWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CreateMetaDataBaseFactory {
    private static Log _logger = LogFactory.getLog(CreateMetaDataBaseFactory.class);

    protected CreateMetaDataBaseFactory() {
    }

    /**
     * Requires a public no-arg constructor. The "metaDataType" key is skipped and keys with no
     * matching field are ignored. Any exception is logged and yields null, including one thrown
     * while building a nested list element.
     */
    public static Object createComplexMetaData(String classFullName, Map defineMap, Map map, boolean findSuper) {
        if (map != null) {
            try {
                Class metaData = Class.forName(classFullName);
                Object controlMetaDataObject = metaData.newInstance();
                Iterator mapKeyIterator = map.entrySet().iterator();
                while (mapKeyIterator.hasNext()) {
                    String propertyKey = (String) ((Map.Entry) mapKeyIterator.next()).getKey();
                    if (propertyKey.equals("metaDataType"))
                        continue;
                    Field field = FieldSearcher.findField(metaData, propertyKey, findSuper);
                    if (field != null) {
                        // The match is a case-sensitive substring test anywhere in the key; e.g.
                        // "controlList" matches but "listOfItems" does not.
                        if (propertyKey.indexOf("List") != -1) {
                            controlMetaDataObject = createListMetaDataProperty(map, defineMap, propertyKey,
                                    controlMetaDataObject, field, findSuper);
                        } else {
                            // ValueWrapper returns the object to keep working on, so the local
                            // reference is reassigned after each field.
                            controlMetaDataObject = ValueWrapper.wrap(controlMetaDataObject, field, map
                                    .get(propertyKey));
                        }
                    }
                }
                return controlMetaDataObject;

            } catch (ClassNotFoundException e) {
                _logger.error(new StringBuilder("没有找到类").append(classFullName).toString(), e);
            } catch (InstantiationException e) {
                _logger.error(new StringBuilder("类").append(classFullName).append("不能正确创建实例").toString(), e);
            } catch (IllegalAccessException e) {
                _logger.error(e);
            } catch (IllegalArgumentException e) {
                _logger.error(e);
            } catch (Exception e) {
                _logger.error(e);
            }
        }
        return null;
    }

    /**
     * Each element's "metaDataType" must have an entry in defineMap that holds the full class name
     * under "class". A missing entry makes putAll throw, which aborts the whole parent object.
     * Elements get no default injection here.
     */
    public static Object createListMetaDataProperty(Map map, Map defineMap, String propertyKey,
            Object controlMetaDataObject, Field field, boolean findSuper) throws IllegalArgumentException, Exception {
        List convertList = new ArrayList();
        List list = (List) map.get(propertyKey);
        for (int i = 0; i < list.size(); i++) {
            Map listEltMap = (Map) list.get(i);
            String className = (String) listEltMap.get("metaDataType");
            Map classMap = new HashMap();
            classMap.putAll((Map) defineMap.get(className));
            String listClassFullName = (String) classMap.get("class");
            convertList.add(createComplexMetaData(listClassFullName, defineMap, listEltMap, findSuper));
        }
        controlMetaDataObject = ValueWrapper.wrap(controlMetaDataObject, field, convertList);
        return controlMetaDataObject;
    }
}
