/*
 * Holds a begin value, an end value, the class both must belong to, and a comparison code from
 * CompareConstant: the shared state of the typed range classes. Subclasses set targetClass first,
 * then pass values through setBeginData and setEndData, which check each non-null value against
 * it. The protected constructor assigns fields directly and skips that check. A null bound is
 * stored as is.
 */
package com.talrelin.jaf.persistence.util.range;

import com.talrelin.jaf.common.util.AssertUtil;

import java.io.Serializable;

public abstract class AbstractDataRange implements IDataRange,Serializable {

    private static final long serialVersionUID = 4409834272361432947L;

    Object beginData;

    Object endData;

    Class targetClass;

    /**
     * Defaults to COMP_MOREEQUAL_LESSEQUAL (5), so a range built without a code compares with >=
     * and <=.
     */
    int iCompType = CompareConstant.COMP_MOREEQUAL_LESSEQUAL;

    public AbstractDataRange() {

    }

    /**
     * @param beginData
     * @param endData
     * @param compType 比较方式，在CompareConstant类中定义
     */
    protected AbstractDataRange(Object beginData, Object endData, int compType) {

        this.beginData = beginData;
        this.endData = endData;
        iCompType = compType;
    }

    /**
     * For begin 1 and end 9 this gives "begin:1, end :9"; null bounds print as null.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("begin:");
        sb.append(this.beginData);
        sb.append(", end :");
        sb.append(this.endData);
        return sb.toString();
    }

    public Class getTargetClass() {
        return targetClass;
    }

    /**
     * @return Returns the beginData.
     */
    public Object getBeginData() {
        return beginData;
    }

    /**
     * @param beginData
     *            The beginData to set.
     */
    public void setBeginData(Object beginData) {
        if (beginData != null)
            AssertUtil.isInstanceOf(targetClass, beginData);
        this.beginData = beginData;
    }

    /**
     * @return Returns the endData.
     */
    public Object getEndData() {
        return endData;
    }

    /**
     * @param endData
     *            The endData to set.
     */
    public void setEndData(Object endData) {
        if (endData != null)
            AssertUtil.isInstanceOf(targetClass, endData);
        this.endData = endData;
    }

    /**
     * @return Returns the iCompType.
     */
    public int getICompType() {
        return iCompType;
    }

    /**
     * @param compType
     *            The iCompType to set.
     */
    public void setICompType(int compType) {
        iCompType = compType;
    }

}
