package com.talrelin.jaf.web.tag.translator;

/**
 * 增加翻译功能　－＞　Translator
 *
 */
public interface ITranslator {

    /**
     * 使用Application范围缓存
     */
    public static final int CACHE_SCOPE_APPLICATION = 1;

    /**
     * 使用Session范围缓存
     */
    public static final int CACHE_SCOPE_SESSION = 2;

    /**
     * 显示代码解释的接口
     *
     * @param value
     *            需要取得内容的代码
     * @return 代码对应的解释
     */
    public String getDisplay(Object value);

    /**
     * 取得缓存方式
     */
    public int getCacheScope();
}
