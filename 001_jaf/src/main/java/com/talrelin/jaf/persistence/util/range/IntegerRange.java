/*
 * Builds a range of Integer bounds and throws when the begin exceeds the end. It stores the bounds
 * through the checked setters of AbstractDataRange, with targetClass fixed to Integer.
 */
package com.talrelin.jaf.persistence.util.range;

/**
 * 整型范围类
 */
public class IntegerRange extends AbstractDataRange {

    private static final long serialVersionUID = 9009374411606897982L;

    static Class cachedType;

    public IntegerRange(Integer beginInteger, Integer endInteger) {
        this(beginInteger, endInteger, CompareConstant.COMP_MOREEQUAL_LESSEQUAL);
    }

    public IntegerRange(Integer beginInteger, Integer endInteger, int iCompType) {

        // 参数校验
        if (beginInteger != null && endInteger != null) {
            // Equal bounds pass straight through. For begin 7 and end 3, compareTo is positive and
            // the constructor throws; 3 and 7 pass.
            if (!beginInteger.equals(endInteger)) {
                if (beginInteger.compareTo(endInteger) > 0)
                    throw new RuntimeException(new StringBuffer(
                            "赋值有误：beginInteger=").append(beginInteger).append(
                            "; endInteger").append(endInteger).toString());
            }
        }

        // Class.forName runs only while the static cache is null. targetClass is then set before
        // the setters, which check each non-null value against it.
        Class type = cachedType;
        if (type == null) {
            try {
                type = Class.forName("java.lang.Integer");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedType = type;
        }

        targetClass = type;
        super.setBeginData(beginInteger);
        super.setEndData(endInteger);
        super.setICompType(iCompType);
    }

    public Integer getBeginInteger() {
        return (Integer) super.getBeginData();
    }

    public Integer getEndInteger() {
        return (Integer) super.getEndData();
    }

    /**
     * @param beginInteger
     *            The beginInteger to set.
     */
    public void setBeginInteger(Integer beginInteger) {
        // Neither setter repeats the order check, so later calls can leave begin above end.
        super.setBeginData(beginInteger);
    }

    /**
     * @param endInteger
     *            The endInteger to set.
     */
    public void setEndInteger(Integer endInteger) {
        super.setEndData(endInteger);
    }

}
