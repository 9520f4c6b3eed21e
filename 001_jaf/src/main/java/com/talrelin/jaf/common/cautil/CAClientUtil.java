/*
 * Wraps one native DSignJNI object, created in the constructor, behind methods that set
 * certificate choice, read the signer DN, sign detached and verify. Each method treats a non-zero
 * code or blank string as failure and builds a CAClientException from the error code and message
 * read back from that same object. Other Throwables are logged and wrapped, so callers only see
 * CAClientException.
 */
package com.talrelin.jaf.common.cautil;

import cn.com.jit.assp.dsign.jni.DSignJNI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 该类是对CA提供的JITDSign动态包的封装
 */
public class CAClientUtil
{
    /**
     * Static and shared by all instances; only the Throwable branches log, so failures reported by
     * the native API are thrown without being logged.
     */
    private static Log _logger = LogFactory.getLog(CAClientUtil.class);

    private DSignJNI dSign;

    /**
     * 证书选择类型：弹出选择对话框
     */
    public static final int CERT_CHOOSE_TYPE_DIALOG = 0;

    /**
     * 证书选择类型：自动选择证书
     */
    public static final int CERT_CHOOSE_TYPE_AUTO = 1;

    public CAClientUtil() throws CAClientException
    {
        // Throwable rather than Exception is caught so that Errors raised while creating the
        // native object, such as a failed library link, also reach the caller as a checked
        // CAClientException.
        try
        {
            dSign = new DSignJNI();
        }
        catch (Throwable e)
        {
            _logger.error(e, e);
            throw new CAClientException("初始化 JITDSign 接口出错，错误原因：\n" + e.getMessage());
        }
    }

    /**
     * 设置证书选择方式
     *
     * @param certChooseType 取值：CERT_CHOOSE_TYPE_DIALOG 或 CERT_CHOOSE_TYPE_AUTO。
     *                       1、CERT_CHOOSE_TYPE_DIALOG，弹出选择对话框。
     *                       2、CERT_CHOOSE_TYPE_AUTO，自动选择证书。
     * @throws CAClientException
     */
    public void SetCertChooseType(int certChooseType) throws CAClientException
    {
        try
        {
            // The native call reports success as 0; any other value goes into the message
            // alongside GetErrorMessage, read immediately so it describes this call.
            int ret = dSign.SetCertChooseType(certChooseType);
            if (ret != 0)
            {
                String errMsg = "设置证书选择方式出错，错误代码：" + ret + "； " +
                        "错误原因：" + dSign.GetErrorMessage();
                throw new CAClientException(errMsg);
            }
            else
            {
                // Reached only after the choose type was accepted; its own non-zero result gets a
                // separate message so the two failures can be told apart.
                ret = dSign.SetCert("SC", "", "", "", "", "");
                if (ret != 0)
                {
                    String errMsg = "设置证书出错，错误代码：" + ret + "； " +
                            "错误原因：" + dSign.GetErrorMessage();
                    throw new CAClientException(errMsg);
                }
            }
        }
        catch (CAClientException e)
        {
            // Rethrown as is so that the Throwable branch below does not log it or wrap it a
            // second time.
            throw e;
        }
        catch (Throwable e)
        {
            _logger.error(e, e);
            throw new CAClientException("设置证书选择方式出错，错误原因：" + e.getMessage());
        }
    }

    /**
     * 取得签名者DN
     *
     * @return 签名者DN
     * @throws CAClientException 获取失败时抛出
     */
    public String GetSignDN() throws CAClientException
    {
        try
        {
            String ret = dSign.GetCertInfo("SC", 0, "");
            // This call returns text rather than a code, so an empty or whitespace-only answer is
            // the failure signal and the code is fetched separately through GetErrorCode.
            if (ret == null || ret.trim().length() == 0)
            {
                int errCode = dSign.GetErrorCode();
                String errMsg = "获取证书 DN 出错，错误代码：" + errCode + "； " +
                        "错误原因：" + dSign.GetErrorMessage();
                throw new CAClientException(errMsg);
            }
            return ret;
        }
        catch (CAClientException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            _logger.error(e, e);
            throw new CAClientException("获取证书DN出错! 错误原因：" + e.getMessage());
        }
    }

    /**
     * <b>采用证书签名</b>
     *
     * @return 签名结果
     * @throws CAClientException 签名失败时抛出
     */
    public String DetachSign(String signData) throws CAClientException
    {
        try
        {
            // Empty input is rejected before reaching native code; the exception passes straight
            // through the rethrow branch below.
            if (signData == null || signData.length() == 0)
            {
                throw new CAClientException("签名数据为空");
            }

            String ret = dSign.DetachSign("", signData);
            if (ret == null || ret.trim().length() == 0)
            {
                int errCode = dSign.GetErrorCode();
                String errMsg = "设置证书选择方式出错，错误代码：" + errCode + "； " +
                        "错误原因：" + dSign.GetErrorMessage();
                throw new CAClientException(errMsg);
            }
            return ret;
        }
        catch (CAClientException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            _logger.error(e, e);
            throw new CAClientException("采用证书签名出错，错误原因：" + e.getMessage());
        }
    }

    /**
     * <b>验证分离式签名</b>
     *
     * @param signature 签名内容
     * @param data      需验证签名的原始数据
     * @return 返回签名证书的信息，格式如下：
     * 证书主题：xxxxxxxxxxxxxxxxxxxxxxx
     * 版本号：1
     * 序列号：xxxxxx
     * 有效起始日期：yyyyMMddhhmmss
     * 有效终止日期：yyyyMMddhhmmss
     * 颁发者主题：xxxxxxxxxxxxxxxxxxxxxxx
     * 电子邮件：xxxxxx@xxx.xxx
     * @throws CAClientException 验证失败时抛出
     */
    protected String VerifyDetachedSign(String signature, String data) throws CAClientException
    {
        try
        {
            if (signature == null || signature.length() == 0)
            {
                throw new CAClientException("签名数据为空");
            }
            if (data == null || data.length() == 0)
            {
                throw new CAClientException("需验证签名的数据为空");
            }
            StringBuffer buf = new StringBuffer();

            int ret = dSign.VerifyDetachedSign(signature, data);
            if (ret != 0)
            {
                String errMsg = "设置证书选择方式出错，错误代码：" + ret + "； " +
                        "错误原因：" + dSign.GetErrorMessage();
                throw new CAClientException(errMsg);
            }
            else
            {
                // Certificate fields are queried one by one only after verification returns 0;
                // each value is appended as returned, so a null from the native side shows up as
                // the text null.
                buf.append("证书信息：");
                buf.append("\n     证书主题：").append(dSign.GetCertInfo("VS", 0, ""));
                buf.append("\n       版本号：").append(dSign.GetCertInfo("VS", 3, ""));
                buf.append("\n       序列号：").append(dSign.GetCertInfo("VS", 2, ""));
                buf.append("\n 有效起始日期：").append(dSign.GetCertInfo("VS", 5, ""));
                buf.append("\n 有效终止日期：").append(dSign.GetCertInfo("VS", 6, ""));
                buf.append("\n   颁发者主题：").append(dSign.GetCertInfo("VS", 1, ""));
                buf.append("\n     电子邮件：").append(dSign.GetCertInfo("VS", 4, ""));
            }
            return buf.toString();
        }
        catch (CAClientException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            _logger.error(e, e);
            // Failures other than CAClientException, including Errors from the native layer, are
            // logged with their stack trace before being wrapped.
            throw new CAClientException("采用证书签名出错，错误原因：" + e.getMessage());
        }
    }
}
