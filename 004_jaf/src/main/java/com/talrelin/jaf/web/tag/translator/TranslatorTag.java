/*
 * JSP tag that reads a page variable, passes it to the translator whose class name is in id, and
 * prints the result in doEndTag. value names the attribute to read. scope picks session,
 * application or request. If that lookup finds nothing, or scope is unset or another word,
 * findAttribute searches all scopes. Any exception is logged, and the page keeps rendering.
 */
package com.talrelin.jaf.web.tag.translator;

import com.talrelin.jaf.web.util.JAFWebUtil;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 翻译Tag
 *
 */
public class TranslatorTag extends TagSupport{
    private static final long serialVersionUID = 1309039299697056334L;
    private static Log _logger = LogFactory.getLog(TranslatorTag.class);

    /**
     * Fully qualified translator class name, used as the cache key in TranslatorCacheManager.
     */
    String id;

    /**
     * Name of the attribute to look up, not the value to translate.
     */
    String value;

    /**
     * Compared with equals, so only the exact lowercase words session, application and request
     * select a scope.
     */
    String scope;

    @Override
    public int doEndTag() {
        // 处理结束TAG
        try {
            JspWriter out = this.pageContext.getOut();

            Object var = null;

            // With no value set, nothing is looked up and the translator receives null.
            if (value != null) {
                if ("session".equals(scope)) {
                    // 从Session中取得变量值
                    var = JAFWebUtil.getAttribute(pageContext, PageContext.SESSION_SCOPE, value);
                } else if ("application".equals(scope)) {
                    var = JAFWebUtil.getAttribute(pageContext, PageContext.APPLICATION_SCOPE, value);
                } else if ("request".equals(scope)) {
                    var = JAFWebUtil.getAttribute(pageContext, PageContext.REQUEST_SCOPE, value);
                }

                // Also reached when the chosen scope has no such attribute, so a value in another
                // scope is still found.
                if (var == null)
                    var = JAFWebUtil.findAttribute(pageContext, value);
            }

            // 取得翻译内容
            String display = TranslatorCacheManager.getDisplay(id, var);

            // 将翻译内容写入到jsp页面
            out.print(display);
        } catch (Exception e) {
            // A TagException from an unloadable translator lands here and the tag prints nothing.
            // If the translator returns null, JspWriter.print writes the text null.
            _logger.error("Error in doStartTag : " + e);
        }

        return Tag.EVAL_PAGE;
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
