/*
 * Builds a range whose bounds are strings holding whole numbers. It turns blank input into null,
 * checks the numeric order, and stores the result through the checked setters of
 * AbstractDataRange, with targetClass fixed to String.
 */
package com.talrelin.jaf.persistence.util.range;

import com.talrelin.jaf.common.util.StringUtil;

/**
 * 字符串范围类
 */
public class StringRange extends AbstractDataRange {

    private static final long serialVersionUID = -2109308276723362056L;

    static Class cachedType;

    public StringRange(String beginString, String endString) {
        this(beginString, endString, CompareConstant.COMP_MOREEQUAL_LESSEQUAL);
    }

    public StringRange(String begin, String end, int iCompType) {

        String beginString = begin;
        String endString = end;

        // 参数校验
        if (beginString != null && (beginString.toString().trim().equals("")))
            beginString = null;
        if (endString != null && (endString.toString().trim().equals("")))
            endString = null;

        if (beginString != null && endString != null) {
            // Differing bounds are compared as longs, not as text: "10" and "9" throw because 10 >
            // 9, even though "10" sorts before "9". A non-numeric bound makes Long.parseLong throw
            // NumberFormatException, but two equal strings such as "abc" skip parsing and pass.
            if (!beginString.equals(endString)) {
                // beginString 和 endString 应该是数字型类的字符串
                if (Long.parseLong(beginString) > Long.parseLong(endString))
                    throw new RuntimeException(new StringBuffer("赋值有误：beginString=")
                            .append(beginString).append("; endString").append(
                                    endString).toString());
            }
        }

        // The class is looked up once into the static cache, and targetClass is assigned before
        // the setters check values against it.
        Class type = cachedType;
        if (type == null) {
            try {
                type = Class.forName("java.lang.String");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedType = type;
        }

        targetClass = type;
        super.setBeginData(beginString);
        super.setEndData(endString);
        super.setICompType(iCompType);
    }

    public String getBeginString() {
        return (String) super.getBeginData();
    }

    /**
     * @param begin
     *            The beginString to set.
     */
    public void setBeginString(String begin) {
        String beginString = begin;
        // Values that StringUtil.hasText rejects are stored as null. Unlike the constructor,
        // neither setter checks numeric form or order.
        if (!StringUtil.hasText(beginString))
            beginString = null;
        super.setBeginData(beginString);
    }

    public String getEndString() {
        return (String) super.getEndData();
    }

    /**
     * @param end
     *            The endString to set.
     */
    public void setEndString(String end) {
        String endString = end;
        if (!StringUtil.hasText(endString))
            endString = null;
        super.setEndData(endString);
    }

}
