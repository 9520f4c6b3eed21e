/*
 * Spells non-negative amounts in Chinese financial numerals built from the hz table.
 * convert2Chinese4SmallInteger spells one four-digit group. convert2Chinese4Integer joins two such
 * groups with the 万 unit, and convert2Chinese4BigInteger joins two eight-digit parts with the 亿
 * unit. Each level inserts a single 零 where the lower part has leading zeros. convertChinese and
 * convertUpper round the input string to two decimals, strip the sign, spell the integer part
 * through this chain, and then add either 角/分 units or 点 followed by two digits.
 */
package com.talrelin.jaf.common.util;

import java.math.BigDecimal;
import java.math.BigInteger;

public abstract class CurrencyUtil {

    //汉字数字，适用于商务单证
    static String hz[] = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖", "拾", "佰", "仟", "万", "亿"};
    
    /**
     * BigInteger 数字转换为中文表示。只能转换正数。
     * @param num
     * @return
     */
    protected static String convert2Chinese4BigInteger(BigInteger num) {
        StringBuffer tmpbuf = new StringBuffer();
        // Splits at 10^8: the quotient is the part before 亿 and the remainder is the lower eight
        // digits, so 100000001 gives 1 and 1, spelled 壹亿零壹.
        BigInteger[] subNumAry = num.divideAndRemainder(new BigInteger("100000000"));
        int subNum0 = subNumAry[0].intValue();
        String result0 = convert2Chinese4Integer(subNum0);
        int subNum1 = subNumAry[1].intValue();
        String result1 = convert2Chinese4Integer(subNum1);
        if (subNum0 != 0) {
            tmpbuf.append(result0);
            tmpbuf.append(hz[14]);
        }
        if (subNum1 != 0) {
            // A 零 is needed when an upper part was written and the lower part has fewer than eight
            // digits, to mark the skipped positions.
            if (tmpbuf.length() != 0 && subNum1 < 10000000) {
                tmpbuf.append(hz[0]);
            }
            tmpbuf.append(result1);
        }
        // Only a zero input leaves the buffer empty here, so it becomes 零.
        if (subNum0 == 0 && subNum1 == 0) {
            tmpbuf.append(hz[0]);
        }
        return tmpbuf.toString();
    }
    
    /**
     * Integer 数字转换为中文表示。只能转换正数。
     * @param num
     * @return
     */
    protected static String convert2Chinese4Integer(int num) {
        StringBuffer tmpbuf = new StringBuffer();
        // For example, 10005 splits into 1 and 5; 5 is below 1000, so the check below adds 零,
        // giving 壹万零伍.
        int subNum0 = num / 10000;
        String result0 = convert2Chinese4SmallInteger(subNum0);
        int subNum1 = num % 10000;
        String result1 = convert2Chinese4SmallInteger(subNum1);
        if (subNum0 != 0) {
            tmpbuf.append(result0);
            tmpbuf.append(hz[13]);
        }
        if (subNum1 != 0) {
            if (tmpbuf.length() != 0 && subNum1 < 1000) {
                tmpbuf.append(hz[0]);
            }
            tmpbuf.append(result1);
        }
        if (num == 0) {
            tmpbuf.append(hz[0]);
        }
        return tmpbuf.toString();
    }
    
    /**
     * Small Integer 数字转换为中文表示。 只能转换4位(9999)之内的数字
     * @param num
     * @return
     */
    protected static String convert2Chinese4SmallInteger(int num) {
        StringBuffer tmpbuf = new StringBuffer();
        // zeroFlag records a skipped zero digit that follows a nonzero higher digit, so a run of
        // zeros emits one 零, and only before the next nonzero digit: 1005 gives 壹仟零伍, and 1000
        // gives 壹仟 with no trailing 零.
        boolean zeroFlag = false;
        int tmpNum;
        
        // 千
        tmpNum = num / 1000;
        num %= 1000;
        if (tmpNum != 0) {
            tmpbuf.append(hz[tmpNum] + hz[12]);
        }
        // 百
        tmpNum = num / 100;
        num %= 100;
        if (tmpNum != 0) {
            if (zeroFlag) {
                tmpbuf.append(hz[0]);
            }
            zeroFlag = false;
            tmpbuf.append(hz[tmpNum] + hz[11]);
        } else if (tmpbuf.length() != 0) {
                zeroFlag = true;
        }
        // 十
        tmpNum = num / 10;
        num %= 10;
        if (tmpNum != 0) {
            if (zeroFlag) {
                tmpbuf.append(hz[0]);
            }
            zeroFlag = false;
            tmpbuf.append(hz[tmpNum] + hz[10]);
        } else if (tmpbuf.length() != 0) {
                zeroFlag = true;
        }
        // 个
        tmpNum = num / 1;
        if (tmpNum != 0) {
            if (zeroFlag) {
                tmpbuf.append(hz[0]);
            }
            zeroFlag = false;
            tmpbuf.append(hz[tmpNum]);
        } else if (tmpbuf.length() == 0) {
            tmpbuf.append(hz[0]);
        }
        return tmpbuf.toString();
    }
    
    /**
     * 转住单证大写金额
     * @param xs
     * @return
     */
    public static String convertChinese(String xs) 
    {
        StringBuffer result = new StringBuffer();
        StringBuffer jf = null;
        boolean isFu = false;
        if (xs == null ) { return null; }
        // Rounds half up to cents before any spelling, so "12.345" becomes 12.35 and "-0.001"
        // becomes 0.00, whose signum is 0, so no 负 is added; an unparseable string throws
        // NumberFormatException from the BigDecimal constructor.
        BigDecimal xsbd = new BigDecimal(xs.trim()).setScale(2, 
                                                             BigDecimal.ROUND_HALF_UP);
        
        if (xsbd.signum() < 0) {
            xsbd = xsbd.negate();
            isFu = true;
        }
        
        // 元
        String yuan = convert2Chinese4BigInteger(xsbd.toBigInteger());
        // 角分
        int jiaoFen = xsbd.movePointRight(2).toBigInteger().mod(new BigInteger("100")).intValue();
        jf = new StringBuffer();
        if (jiaoFen != 0) {
            // A zero jiao or fen digit is left out, so 0.05 gives only 伍分 and 0.50 only 伍角.
            if (jiaoFen / 10 != 0) {
                jf.append(hz[(jiaoFen / 10)]);
                jf.append("角");
            }
            if (jiaoFen % 10 != 0) {
                jf.append(hz[(jiaoFen % 10)]);
                jf.append("分");
            }
        }
        //  元
        if (!xsbd.toBigInteger().equals(BigInteger.ZERO)) {
            result.append(yuan);
            result.append("元");
        }
        // 角分、整
        if (jiaoFen != 0) {
            result.append(jf);
        }else
        {
            result.append("整");
        }
        // An amount of zero in both parts would otherwise produce only 整, so the buffer is
        // replaced.
        if (xsbd.toBigInteger().equals(BigInteger.ZERO) && jiaoFen == 0) {
            result = new StringBuffer();
            result.append("零元整");
        }
        // 负
        if (isFu) {
            result.insert(0, "负");
        }
        return result.toString();
    }
    
    /**
     * Spells the amount as a plain number with no 元: the integer part, then 点 and both cent digits
     * when the cents are nonzero, so 12.05 gives 壹拾贰点零伍 and 12.00 gives 壹拾贰.
     */
    public static String convertUpper(String xs) 
    {
        StringBuffer result = new StringBuffer();
        StringBuffer jf = null;
        boolean isFu = false;
        if (xs == null ) { return null; }
        BigDecimal xsbd = new BigDecimal(xs.trim()).setScale(2, 
                                                             BigDecimal.ROUND_HALF_UP);
        
        if (xsbd.signum() < 0) {
            xsbd = xsbd.negate();
            isFu = true;
        }
        
        // 元
        String yuan = convert2Chinese4BigInteger(xsbd.toBigInteger());
        // 角分
        int jiaoFen = xsbd.movePointRight(2).toBigInteger().mod(new BigInteger("100")).intValue();
        jf = new StringBuffer();
        if (jiaoFen != 0) {
                jf.append("点");
                jf.append(hz[(jiaoFen / 10)]);
                jf.append(hz[(jiaoFen % 10)]);
        }
        //  元
        if (!xsbd.toBigInteger().equals(BigInteger.ZERO) || jiaoFen != 0) {
            result.append(yuan);
        }
        // 角分
        if (jiaoFen != 0) {
            result.append(jf);
        }
        // Zero in both parts left the buffer empty, so 零 is appended.
        if (xsbd.toBigInteger().equals(BigInteger.ZERO) && jiaoFen == 0) {
            result.append("零");
        }
        // 负
        if (isFu) {
            result.insert(0, "负");
        }
        return result.toString();
    }
}
