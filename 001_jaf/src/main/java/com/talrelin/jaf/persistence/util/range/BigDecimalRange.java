/*
 * Builds a range of BigDecimal bounds and rejects a begin larger than the end. It stores the
 * bounds through the checked setters of AbstractDataRange, with targetClass fixed to BigDecimal.
 */
package com.talrelin.jaf.persistence.util.range;

import java.math.BigDecimal;

/**
 * BigDecimal范围类
 */
public class BigDecimalRange extends AbstractDataRange {

    private static final long serialVersionUID = -153024911881514578L;

    static Class cachedType;

    public BigDecimalRange(BigDecimal pbeginBigDecimal, BigDecimal pendBigDecimal) {
        this(pbeginBigDecimal, pendBigDecimal, CompareConstant.COMP_MOREEQUAL_LESSEQUAL);
    }

    public BigDecimalRange(BigDecimal pbeginBigDecimal, BigDecimal pendBigDecimal,
            int iCompType) {

        // Order is checked only when both bounds are present. compareTo ignores scale, so 1.0 and
        // 1.00 count as equal and pass, while begin 5 and end 3 give 1 and throw.
        if (pbeginBigDecimal != null && pendBigDecimal != null) {
            if (pbeginBigDecimal.compareTo(pendBigDecimal) == 1)
                throw new RuntimeException(new StringBuffer("赋值有误：pbeginBigDecimal=")
                        .append(pbeginBigDecimal).append("; pendBigDecimal").append(
                                pendBigDecimal).toString());
        }

        // Class.forName runs only while the static cache is null; later constructions reuse the
        // cached class.
        Class type = cachedType;
        if (type == null) {
            try {
                type = Class.forName("java.math.BigDecimal");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedType = type;
        }

        // Must be set before the setters below, because they check each non-null value against
        // targetClass.
        targetClass = type;
        super.setBeginData(pbeginBigDecimal);
        super.setEndData(pendBigDecimal);
        super.setICompType(iCompType);
    }

    public BigDecimal getBeginBigDecimal() {
        return (BigDecimal) super.getBeginData();
    }

    public BigDecimal getEndBigDecimal() {
        return (BigDecimal) super.getEndData();
    }

    /**
     * @param beginBigDecimal
     *            The beginBigDecimal to set.
     */
    public void setBeginBigDecimal(BigDecimal beginBigDecimal) {
        // Neither setter repeats the order check, so a later begin may exceed the end.
        super.setBeginData(beginBigDecimal);
    }

    /**
     * @param endBigDecimal
     *            The endBigDecimal to set.
     */
    public void setEndBigDecimal(BigDecimal endBigDecimal) {
        super.setEndData(endBigDecimal);
    }

}
