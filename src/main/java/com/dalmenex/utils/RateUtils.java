/*
 * Divides and multiplies decimal strings with BigDecimal. Each method has its own fixed scale and
 * rounding mode and returns a String, double or long.
 */
package com.dalmenex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RateUtils {
  /**
   * 方法描述： 除
   */
  public static String divide0ScaleRoundDown(String a, String b) {

    BigDecimal left = new BigDecimal(a);
    BigDecimal right = new BigDecimal(b);
    // Scale 0 with ROUND_DOWN drops the fraction toward zero: "7" / "2" gives "3" and "-7" / "2"
    // gives "-3". A zero divisor throws ArithmeticException.
    BigDecimal result = left.divide(right, 0, BigDecimal.ROUND_DOWN);
    return result.toString();
  }

  public static double divide2ScaleFloor(String a, String b) {

    BigDecimal left = new BigDecimal(a);
    BigDecimal right = new BigDecimal(b);
    // FLOOR at two places rounds toward negative infinity: 1 / 3 gives 0.33 and -1 / 3 gives
    // -0.34.
    return left.divide(right, 2, RoundingMode.FLOOR).doubleValue();
  }

  public static double divide2ScaleHalfUp(String a, String b) {
    BigDecimal left = new BigDecimal(a);
    BigDecimal right = new BigDecimal(b);
    // HALF_UP at two places: 2 / 3 gives 0.67.
    return left.divide(right, 2, RoundingMode.HALF_UP).doubleValue();
  }

  /**
   * 方法描述： 乘/换算
   */
  public static double multiply(String a, String b) {
    //a*b
    BigDecimal left = new BigDecimal(a);
    BigDecimal right = new BigDecimal(b);
    BigDecimal result = left.multiply(right);
    return result.doubleValue();
  }

  public static long multiplyToLong(String a, String b) {
    //a*b
    BigDecimal left = new BigDecimal(a);
    BigDecimal right = new BigDecimal(b);
    BigDecimal result = left.multiply(right);
    // longValue drops any fraction, so "2.5" times "3" gives 7.
    return result.longValue();
  }

}
