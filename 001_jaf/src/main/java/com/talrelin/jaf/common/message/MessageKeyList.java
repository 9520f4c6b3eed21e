/*
 * Holds message key constants as interface fields; the key's string value equals its constant
 * name.
 */
package com.talrelin.jaf.common.message;

public interface MessageKeyList
{
    // **********************************************通用消息KEY定义
    // 普通操作上的通用错误消息
    public final static String NORMAL_MESSAGE = "NORMAL_MESSAGE";

}
