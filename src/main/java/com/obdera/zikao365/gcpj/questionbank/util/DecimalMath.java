/*
 * Does decimal arithmetic on numbers passed and returned as strings. Add, subtract and multiply
 * parse both operands into BigDecimal, so their results keep exact decimal digits. Division adds
 * zero handling and a rounding fallback. The square root goes through double and formatScale to
 * get five decimal places. A malformed operand throws NumberFormatException from the BigDecimal
 * constructor in the first four methods, while sqrt catches it and returns "error".
 */
package com.obdera.zikao365.gcpj.questionbank.util;

import com.obdera.framework.utils.log.Logger;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class DecimalMath {
	
	public static String add2(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return String.valueOf(b1.add(b2));
	}
	
	public static String subtract2(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return String.valueOf(b1.subtract(b2));
	}
	
	public static String multiply2(String value1, String value2) {
		BigDecimal b1 = new BigDecimal(value1);
		BigDecimal b2 = new BigDecimal(value2);
		return String.valueOf(b1.multiply(b2));
	}
	
	/**
	 * 除法
	 * 
	 * @param v1 被除数
	 * @param v2 除数
	 * @param scale 除不尽时保留的小数位数
	 * @return 商
	 */
	public static String divide(String v1, String v2, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
				"The scale must be a positive integer or zero");
		}
		// Only the literal text "0" is caught here; spellings such as "0.00" or "-0" pass on to
		// the double check below.
		if ("0".equals(v2)){
			Logger.error("Arith", "The div must be not zero");
			return "0";
		}
		BigDecimal b1 = new BigDecimal(v1);
		BigDecimal b2 = new BigDecimal(v2);
		Double tempValue = b2.doubleValue();
		// Any divisor whose double value is 0 also returns "0" instead of reaching
		// BigDecimal.divide, which would throw. This covers "0.0" and values too small for a
		// double.
		if (0==tempValue.doubleValue()){//b2浮点型接近0
			Logger.error("Arith", "The div must be not zero"+tempValue);
			return "0";
		} else {
			BigDecimal result = null;
			try {
				// An exact divide throws ArithmeticException when the quotient never terminates.
				// The fallback then rounds half-up at the given scale, so 1 / 3 with scale 2 gives
				// 0.33.
				result = b1.divide(b2);
			} catch (Exception e) {
				result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
			}
			String value = String.valueOf(result);
			BigDecimal res = new BigDecimal(value);
			// Trailing zeros are stripped and the result is written without exponent, so 5 / 2
			// gives "2.5" and 200 / 2 gives "100" rather than "1E+2".
			return res.stripTrailingZeros().toPlainString();
		}
	}
	
	/**
	 * 开平方根
	 * 
	 * @param v1 被开方数
	 * @param scale 精度，须不小于0
	 * @return 平方根（保留5位小数），出错时返回"error"
	 */
	public static String sqrt(final String v1, final int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
				"The scale must be a positive integer or zero");
		}
		String result = "error";
		try {
			double vv1 = Double.valueOf(v1);
			if (vv1 < 0) {
				return result;
			}
			// The result is formatted to a fixed 5 decimals; for example "2" gives "1.41421". A
			// negative input or unparsable text returns "error".
			double res = Math.sqrt(vv1);
			result = formatScale(res, 5);
		} catch (Exception e) {
			result = "error";
		}
		return result;
	}
	/**
	 * @return .后指定位数
	 */
	public static String formatScale(double d, int scale) {
		String num = Double.toString(d);
		// The left side counts the dot plus the fraction digits of Double.toString. For
		// 1.4142135623730951 that is 17, which is at least 5, so DecimalFormat "0.00000" gives
		// "1.41421". For 2.0 it is 2, so "2.0" is returned unchanged.
		if ((num.length() - num.indexOf(".")) >= scale) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < scale; i++) {
				sb.append("0");
			}
			String str = "0." + sb.toString();
			DecimalFormat sf = new DecimalFormat(str);
			num = sf.format(d);
		}
		return num;
	}
}
