/*
 * Formats currency amounts of up to 18 integer digits by splitting a BigDecimal at BREAK_POINT
 * decimal digits into an upper and lower part. Each part is formatted with its own DecimalFormat
 * and the two are joined with a comma. Parsing strips commas, runs the number back through format
 * to apply its rounding, and accepts the result only if NumberValidator passes it as a large
 * currency.
 */
package com.talrelin.jaf.common.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CurrencyFormat extends Format {
    private static final long serialVersionUID = 6763413337610129817L;
    private static Log _logger = LogFactory.getLog(CurrencyFormat.class);
    DecimalFormat _basicFormat = null;
    DecimalFormat _lowerFormat = null;
    DecimalFormat _upperFormat = null;
    
    //断点值,十进制开始计算位数,默认12位，表示12位数字
    public static int BREAK_POINT = 12;

    public CurrencyFormat() {
        super();
        //表示不用掩码，例如：0000.00||000.000等 其实数组是固定值
        _basicFormat = new DecimalFormat();
        // Groups by three and shows one to two fraction digits; used when the upper part is zero
        // and for objects that are not BigDecimal or BigInteger.
        _basicFormat.applyPattern("#,##0.0#");
        _basicFormat.setGroupingSize(3);
        _basicFormat.setGroupingUsed(true);
        _basicFormat.setParseIntegerOnly(false);
        _basicFormat.setDecimalSeparatorAlwaysShown(true);
        _basicFormat.setMaximumIntegerDigits(18);
        
      //表示掩码，例如：0000.00||000.000等 其实数组是固定值
        _lowerFormat = new DecimalFormat();
        // Zero-pads to twelve integer digits, matching BREAK_POINT 12, so the lower part keeps its
        // leading zeros when it follows an upper part; changing BREAK_POINT needs a matching
        // pattern.
        _lowerFormat.applyPattern("000,000,000,000.0#");
        _lowerFormat.setGroupingSize(3);
        _lowerFormat.setGroupingUsed(true);
        _lowerFormat.setParseIntegerOnly(false);
        _lowerFormat.setDecimalSeparatorAlwaysShown(true);
        _lowerFormat.setMaximumIntegerDigits(18);

        _upperFormat = new DecimalFormat();
        _upperFormat.applyPattern("#,##0");
        _upperFormat.setGroupingSize(3);
        _upperFormat.setGroupingUsed(true);
        _upperFormat.setParseIntegerOnly(true);
        _upperFormat.setDecimalSeparatorAlwaysShown(false);
        _upperFormat.setMaximumIntegerDigits(18);

    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo,
            FieldPosition pos) {
        StringBuffer sb = new StringBuffer();

        if (obj instanceof BigDecimal)
            sb.append(this.format((BigDecimal) obj));
        else if (obj instanceof BigInteger) {
            // A BigInteger takes the BigDecimal path, and anything from the decimal point on is
            // cut off.
            String tempStr = this.format(new BigDecimal(obj.toString()))
                    .toString();
            if (tempStr.indexOf(".") >= 0)
                tempStr = tempStr.substring(0, tempStr.indexOf("."));
            sb.append(tempStr);
        } else {
            sb.append(_basicFormat.format(obj));
         }
            
        return sb;
    }

    public StringBuffer format(BigDecimal number) {
        StringBuffer sb = new StringBuffer();
        
        boolean hasUpper = true;
        boolean negative = false;
        BigDecimal upper = null;
        BigDecimal lower = null;

        // The sign is removed first so both parts are non-negative; the minus is written once in
        // front.
        if(number.signum() < 0){
            negative = true;
            number = number.negate();
        }
        
        // longValue truncates, so upper counts whole units of ten to the twelfth and lower is the
        // remainder. For 123456789012345678.2, upper is 123456 and lower is 789012345678.2, giving
        // "123,456,789,012,345,678.2".
        upper = new BigDecimal(number.movePointLeft(BREAK_POINT).longValue());
        if (upper.signum() == 0)
        	hasUpper = false;

        lower = number.subtract(upper.movePointRight(BREAK_POINT));

        if (negative)
            sb.append("-");

        if (hasUpper) {
            String tempUpper = _upperFormat.format(upper);
            String tempLower = _lowerFormat.format(lower);
            sb.append(tempUpper);
            sb.append(",");
            sb.append(tempLower);
        }else{ //只有lower
        	// For -345678901.89 the upper part is zero, so this gives "-345,678,901.89".
        	sb.append(_basicFormat.format(lower));
        }

        return sb;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        // Input that is not a number makes BigDecimal throw; the exception is logged and null is
        // returned. A formatted value that the validator rejects also gives null.
        String resized = source.replaceAll(",", "");
        BigDecimal result = null;
        
        try {
            result = new BigDecimal(resized);
            String fmted = format(result).toString().replaceAll(",", "");
            if (NumberValidator.validate(fmted,
                    NumberValidator.FORMAT_LARGE_CURRENCY))
                result = new BigDecimal(fmted);
            else
                result = null;
        } catch (RuntimeException _ex) {
            _logger.debug(_ex);
        }
        return result;
    }

    public Object parseObject(String source) {
        // Returns null on failure instead of throwing a ParseException.
        return parseObject(source, new ParsePosition(0));
    }

    public static void main(String[] args) {
        // Logs the two worked examples: an amount with no upper part and one with both parts.
        CurrencyFormat cf = new CurrencyFormat();
        _logger.debug(cf.format(new BigDecimal("-345678901.89")));
        _logger.debug(cf.format(new BigDecimal("123456789012345678.2")));

    }
}
