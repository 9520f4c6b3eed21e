package com.talrelin.jaf.persistence.util.range;

/**
 * Bounds are plain Objects. The implementations shown allow a null bound and check a non-null one
 * against getTargetClass.
 */
public interface IDataRange {

    String toString();

    Class getTargetClass();

    Object getBeginData();

    /**
     * @param beginData
     *            The beginData to set.
     */
    void setBeginData(Object beginData);

    Object getEndData();

    /**
     * @param endData
     *            The endData to set.
     */
    void setEndData(Object endData);

    int getICompType();

    void setICompType(int compType);

}
