package com.belvonia.mall.utils.text;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字计算与格式化
 */
public class MathUtil {

    /**
     * 保留两位小数, rounding half up: 2.345 gives 2.35.
     */
    public static double getDouble2(double d) {
        return round(d, 2);
    }

    /**
     * 保留六位小数, rounding half up; it clears the float noise of a product such as 3.3 * 3.
     */
    public static double getDouble6(double d) {
        return round(d, 6);
    }

    private static double round(double d, int scale) {
        return BigDecimal.valueOf(d).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 取整: drops the fraction, so 2.9 gives 2.
     */
    public static int doubleToInt(double d) {
        return (int) d;
    }

    /**
     * 取整: drops the fraction, like doubleToInt.
     */
    public static long doubleToLong(double d) {
        return (long) d;
    }

    /**
     * The number without trailing zeros: 3.0 gives "3" and 2.50 gives "2.5".
     */
    public static String getString(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }
}
