/*
 * Turns a code value into display text through an ITranslator instance chosen by its fully
 * qualified class name. getDisplay asks getITranslator for the instance. On a cache miss,
 * getITranslator loads the class by reflection, creates it with its no-arg constructor and stores
 * it in a shared map. One instance per class name then serves every caller until invalidateCache
 * empties the map and later calls build new ones.
 */
package com.talrelin.jaf.web.tag.translator;

import com.talrelin.jaf.web.support.TagException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 存放翻译实例的临时Map
 *
 */
public class TranslatorCacheManager {
    /**
     * Keyed by translator class name with translator instances as values, and shared by all
     * callers in this class loader.
     */
    static Map iTranslatorMap = Collections.synchronizedMap(new HashMap());

    /**
     * 取得翻译实例
     *
     * @param id
     *            Translator的实现类全名
     * @return 翻译实例
     */
    protected static synchronized ITranslator getITranslator(String id) {
        // The method is synchronized on the class, so two threads that miss on the same id cannot
        // both create and store an instance.
        ITranslator target = null;
        // 从缓存Map中取得翻译实例
        target = (ITranslator) iTranslatorMap.get(id);
        // 若无存放实例，生成翻译实例
        if (target == null) {
            try {
                // 生成翻译实例
                target = (ITranslator) Class.forName(id).newInstance();
                // 将翻译实例放入缓存Map中
                iTranslatorMap.put(id, target);
            } catch (InstantiationException e) {
                // A missing class, a class that cannot be instantiated or a class without an
                // accessible no-arg constructor is rethrown as TagException with the cause kept; a
                // loaded class that is not an ITranslator fails with ClassCastException instead.
                throw new TagException(e.getMessage(), e);
            } catch (IllegalAccessException e) {
                throw new TagException(e.getMessage(), e);
            } catch (ClassNotFoundException e) {
                throw new TagException(e.getMessage(), e);
            }
        }

        // 若无法找到翻译实例，返回null
        if (target == null)
            return null;

        // 返回翻译实例
        return target;
    }

    /**
     * 清除缓存中的所有翻译实例
     */
    public static void invalidateCache() {
        // After clearing, the next lookup of any id creates a fresh instance.
        iTranslatorMap.clear();
        System.gc();
    }

    /**
     * 取得翻译内容的接口
     *
     * @param translatorId
     *            翻译实例ID
     * @param value
     *            需要翻译的Value
     * @return 翻译后内容
     */
    public static String getDisplay(String translatorId, Object value) {
        // 取得翻译实例
        ITranslator translator = getITranslator(translatorId);
        // 翻译传入内容
        if (translator != null)
            return translator.getDisplay(value);
        // 若找不到翻译实例，则返回null
        return null;
    }
}
