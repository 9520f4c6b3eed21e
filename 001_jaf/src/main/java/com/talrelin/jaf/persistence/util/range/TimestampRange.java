/*
 * Builds a range of java.sql.Timestamp bounds and throws when the begin falls after the end. It
 * stores the bounds through the checked setters of AbstractDataRange, with targetClass fixed to
 * java.sql.Timestamp.
 */
package com.talrelin.jaf.persistence.util.range;

import java.sql.Timestamp;

/**
 * Timestamp范围类
 */
public class TimestampRange extends AbstractDataRange {

    private static final long serialVersionUID = -515538718778157742L;

    static Class cachedType;

    public TimestampRange(Timestamp beginTimestamp, Timestamp endTimestamp) {
        this(beginTimestamp, endTimestamp, CompareConstant.COMP_MOREEQUAL_LESSEQUAL);
    }

    public TimestampRange(Timestamp beginTimestamp, Timestamp endTimestamp,
            int iCompType) {

        // 参数校验
        if (beginTimestamp != null && endTimestamp != null) {
            // Equal timestamps are accepted; otherwise begin must be strictly before end.
            // Timestamp.before also compares nanoseconds, so two values within the same
            // millisecond are still ordered.
            if (!beginTimestamp.equals(endTimestamp)) {
                if (!beginTimestamp.before(endTimestamp))
                    throw new RuntimeException(new StringBuffer("赋值有误：beginTimestamp=")
                            .append(beginTimestamp).append("; endTimestamp").append(
                                    endTimestamp).toString());
            }
        }

        // Class.forName runs only while the static cache is null. targetClass is then set before
        // the setters, because they check each non-null value against it.
        Class type = cachedType;
        if (type == null) {
            try {
                type = Class.forName("java.sql.Timestamp");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cachedType = type;
        }

        targetClass = type;
        super.setBeginData(beginTimestamp);
        super.setEndData(endTimestamp);
        super.setICompType(iCompType);
    }

    public Timestamp getBeginTimestamp() {
        return (Timestamp) super.getBeginData();
    }

    public Timestamp getEndTimestamp() {
        return (Timestamp) super.getEndData();
    }

    /**
     * @param beginTimestamp
     *            The beginTimestamp to set.
     */
    public void setBeginTimestamp(Timestamp beginTimestamp) {
        super.setBeginData(beginTimestamp);
    }

    /**
     * @param endTimestamp
     *            The endTimestamp to set.
     */
    public void setEndTimestamp(Timestamp endTimestamp) {
        // Like setBeginTimestamp, this skips the constructor's order check.
        super.setEndData(endTimestamp);
    }

}
