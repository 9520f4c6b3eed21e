/*
 * Builds a range of java.sql.Date bounds and throws when the begin falls after the end. It stores
 * the bounds through the checked setters of AbstractDataRange, with targetClass fixed to
 * java.sql.Date.
 */
package com.talrelin.jaf.persistence.util.range;

import java.sql.Date;

/**
 * 日期范围类
 */
public class DateRange extends AbstractDataRange {

    private static final long serialVersionUID = 2703328634005064377L;

    static Class cachedType;

    public DateRange(Date beginDate, Date endDate) {
        this(beginDate, endDate, CompareConstant.COMP_MOREEQUAL_LESSEQUAL);
    }

    public DateRange(Date beginDate, Date endDate, int iCompType) {

        // 参数校验
        if (beginDate != null && endDate != null) {
            // Equal instants are accepted; otherwise begin must be strictly before end, and any
            // other pair throws.
            if (!beginDate.equals(endDate)) {
                if (!beginDate.before(endDate))
                    throw new RuntimeException(new StringBuffer(
                            "开始时间不能大于结束时间：开始时间是").append(beginDate).append(
                            "; 结束时间是").append(endDate).toString());
            }
        }

        // The class is looked up once and kept in the static cache. It is assigned to targetClass
        // before the setters run, because they check values against it.
        Class type = cachedType;
        if (type == null) {
            try {
                type = Class.forName("java.sql.Date");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedType = type;
        }

        targetClass = type;
        super.setBeginData(beginDate);
        super.setEndData(endDate);
        super.setICompType(iCompType);
    }

    public Date getBeginDate() {
        return (Date) super.getBeginData();
    }

    public Date getEndDate() {
        return (Date) super.getEndData();
    }

    /**
     * @param beginDate
     *            The beginDate to set.
     */
    public void setBeginDate(Date beginDate) {
        super.setBeginData(beginDate);
    }

    /**
     * @param endDate
     *            The endDate to set.
     */
    public void setEndDate(Date endDate) {

        // Like setBeginDate, this skips the begin-before-end check that the constructor makes.
        super.setEndData(endDate);
    }

}
