/*
 * Checked exception for failed data checks in the SQL helpers. The Exception constructor passes
 * only the wrapped exception's message to its parent, and getDescription returns fixed user-facing
 * text.
 */
package com.talrelin.jaf.persistence.util;

import com.talrelin.jaf.common.exception.JAFNestedCheckedException;

/**
 * 数据验证异常
 */
public class ValidateException extends JAFNestedCheckedException {

    /**
     * 序列化UID
     */
    private static final long serialVersionUID = 4919806470203221134L;

    public ValidateException(String msg) {
        super(msg);
    }

    /**
     * 将一个Java异常转化为一个面向用户的异常，类似于一种方法级的facade，<br>
     * 它不是行容nested的概念
     * 
     * @param e
     */
    public ValidateException(Exception e) {
        super(e.getMessage());
    }

    @Override
    public String getDescription() {
        return "数据检查出错！";
    }

}
