/*
 * Multiplies and divides doubles through BigDecimal.
 */
package com.calrenor.arshow.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精确的浮点数运算
 */
public class ArithUtil {

    // 除法默认保留的小数位数
    private static final int DEF_DIV_SCALE = 10;

    public static double mul(double v1, double v2) {
        // Going through Double.toString makes 0.1 the decimal 0.1, so mul(0.1, 3) gives 0.3 rather
        // than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static double div(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // The result is rounded half-up to ten decimal places, and a zero divisor makes divide
        // throw ArithmeticException.
        return b1.divide(b2, DEF_DIV_SCALE, RoundingMode.HALF_UP).doubleValue();
    }
}
