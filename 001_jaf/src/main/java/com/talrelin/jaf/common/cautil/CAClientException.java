/*
 * Checked exception for failures of the CA client signing interface, carrying the caller's message
 * plus a fixed description from getDescription.
 */
package com.talrelin.jaf.common.cautil;

import com.talrelin.jaf.common.exception.JAFNestedCheckedException;

public class CAClientException extends JAFNestedCheckedException
{
    private static final long serialVersionUID = -7773367039418161291L;

    public CAClientException(String message)
    {
        super(message);
    }

    @Override
    public String getDescription()
    {
        return "调用CA客户端接口（Ocx控件）错误. ";
    }
}
