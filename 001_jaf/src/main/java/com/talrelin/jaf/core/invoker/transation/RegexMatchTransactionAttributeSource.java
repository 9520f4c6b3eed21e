/*
 * Chooses a Spring transaction attribute for a service request by regex matching. setProperties
 * strips whitespace from every key and value of the given Properties and keeps that object. Each
 * key is a comma-separated list of patterns, and each value is attribute text.
 * getTransactionAttribute walks the keys, tests each pattern against the service and method names
 * through match, and parses the first hit's text with TransactionAttributeEditor.
 */
package com.talrelin.jaf.core.invoker.transation;

import com.talrelin.jaf.common.util.StringUtil;
import com.talrelin.jaf.core.interfaces.IServiceRequest;
import com.talrelin.jaf.core.invoker.dispatch.NoMatchInvokerException;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttributeEditor;
import org.springframework.util.StringUtils;

public class RegexMatchTransactionAttributeSource implements ITransactionAttributeSource, Serializable {

    private static final long serialVersionUID = 8439848535953806857L;

    /** Log available to subclasses */
    protected static final Log logger = LogFactory.getLog(RegularMatchTransactionAttributeSource.class);

    /**
     * Must be set before getTransactionAttribute; if it is null, the key lookup throws
     * NullPointerException outside the try block.
     */
    private Properties properties;

    /**
     * 设置每一行是一个正则和对应的配置
     * 
     * @param properties
     */
    public void setProperties(Properties properties) {
        // Iterates over a copy of the keys because the loop removes and re-adds entries in the
        // same Hashtable-backed Properties, and its live key iterator would fail with
        // ConcurrentModificationException.
        Iterator iter = new HashSet(properties.keySet()).iterator();
        while (iter.hasNext()) {
            String originalKey = (String) iter.next();
            // Removes spaces, newlines and tabs, so a key written as "com.a.*, get*" becomes
            // "com.a.*,get*".
            String key = StringUtils.replace(originalKey, " ", "");
            key = StringUtils.replace(key, "\n", "");
            key = StringUtils.replace(key, "\t", "");
            String pattern = properties.getProperty(originalKey);
            pattern = StringUtils.replace(pattern, " ", "");
            pattern = StringUtils.replace(pattern, "\n", "");
            pattern = StringUtils.replace(pattern, "\t", "");
            // Removing first drops the old key when stripping changed it; if two keys strip to the
            // same text, the one processed last wins, and HashSet order decides which that is.
            properties.remove(originalKey);
            properties.setProperty(key, pattern);
        }
        this.properties = properties;
    }

    /**
     * 返回匹配的事务属性配置
     */
    public TransactionAttribute getTransactionAttribute(IServiceRequest request) {

        String methodName = request.getMethodName();
        String serviceName = request.getServiceName();
        // The first matching key wins, and Properties returns keys in hash order, not file order,
        // so overlapping patterns can match in either order.
        Iterator iter = properties.keySet().iterator();
        String pattern = null;
        try {
            while (iter.hasNext()) {
                pattern = (String) iter.next();
                // Splits the key on commas so each listed pattern is tested on its own against the
                // same attribute text.
                Set matchSet = StringUtils.commaDelimitedListToSet(pattern);
                Iterator it = matchSet.iterator();
                while (it.hasNext()) {
                    String mappedName = (String) it.next();
                    if (this.match(serviceName, methodName, mappedName)) {
                        String attributeText = properties.getProperty(pattern);
                        TransactionAttributeEditor editor = new TransactionAttributeEditor();
                        // Parses Spring attribute text such as "PROPAGATION_REQUIRED,readOnly"; a
                        // malformed value throws and is handled below.
                        editor.setAsText(attributeText);
                        TransactionAttribute ta = (TransactionAttribute) editor.getValue();
                        return ta;
                    }
                }
            }
        } catch (RuntimeException e) {
            logger.error("匹配字符串格式错误：" + pattern, e);
            throw new NoMatchInvokerException("匹配字符串格式错误：" + pattern, e);
        }

        // Returns null when no pattern matches, so callers must handle requests that have no
        // configured attribute.
        return null;
    }

    /**
     * 判断serviceName和methodName是否匹配，配置名按 包名.类名.方法名 拆分，各部分按正则表达式匹配
     * 
     * @param serviceName 调用的 service 的类名
     * @param methodName 调用的 service的方法名
     * @param mappedName 从配置文件中读取的配置名字
     * 
     * @return 是否符合
     */
    protected boolean match(String serviceName, String methodName, String mappedName) {
        return StringUtil.regexMatch(serviceName, methodName, mappedName);
    }

    /**
     * 判断一个串是否符合匹配模式
     * 
     * @param matcher 需要匹配的字符串
     * @param pattern 匹配的模式
     * 
     * @return 两个串是否匹配
     */
    protected boolean isMatch(String matcher, String pattern) {
        return StringUtil.isRegexMatch(matcher, pattern);
    }

    /**
     * Runs one sample match of a service name, a method name and a pattern, and prints the boolean
     * result.
     */
    public static void main(String[] args) {
        RegexMatchTransactionAttributeSource test = new RegexMatchTransactionAttributeSource();
        String serviceName = "com.talrelin.jaf.test.service.test1.IServiceTest1";
        String method = "printHello1213";
        String mappedName = "[a-zA-Z1.]*.IServiceTest1.[a-zA-Z1-9]*";
        boolean result = test.match(serviceName, method, mappedName);
        System.out.println(result);
    }
}
