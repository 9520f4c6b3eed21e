package com.talrelin.jaf.persistence.util.range;

/**
 * Per their comments, codes 1–4 are equality and null tests, 5–8 are two-sided ranges, and 9–12
 * are one-sided comparisons. The ranges store the int without checking it.
 */
public class CompareConstant {

    /**
     * 比较 = 的状态，用于后台sql语句的生成
     */
    public static final int COMP_EQUAL = 1;

    /**
     * 比较 <> 的状态，用于后台sql语句的生成
     */
    public static final int COMP_NOTEQUAL = 2;

    /**
     * 比较 is null 的状态，用于后台sql语句的生成
     */
    public static final int COMP_NULL = 3;

    /**
     * 比较 is not null 的状态，用于后台sql语句的生成
     */
    public static final int COMP_NOTNULL = 4;

    /**
     * 比较 >= and <= 的状态，用于后台sql语句的生成
     */
    public static final int COMP_MOREEQUAL_LESSEQUAL = 5;

    /**
     * 比较 > and < 的状态，用于后台sql语句的生成
     */
    public static final int COMP_MORE_LESS = 6;

    /**
     * 比较 >= and < 的状态，用于后台sql语句的生成
     */
    public static final int COMP_MOREEQUAL_LESS = 7;

    /**
     * 比较 > and <= 的状态，用于后台sql语句的生成
     */
    public static final int COMP_MORE_LESSEQUAL = 8;

    /**
     * 比较 >= for 大于等于 的状态，用于后台sql语句的生成
     */
    public static final int COMP_MOREEQUAL = 9;

    /**
     * 比较 <= for 小于等于 的状态，用于后台sql语句的生成
     */
    public static final int COMP_LESSEQUAL = 10;

    /**
     * 比较 > for 大于 的状态，用于后台sql语句的生成
     */
    public static final int COMP_MORE = 11;

    /**
     * 比较 < for 小于 的状态，用于后台sql语句的生成
     */
    public static final int COMP_LESS = 12;

}
