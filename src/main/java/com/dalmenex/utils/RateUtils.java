package com.dalmenex.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class RateUtils {
  /**
   * 方法描述： 除
   */
  public static String divide0ScaleRoundDown(String a, String b) {

    BigDecimal aa = new BigDecimal(a);
    BigDecimal bb = new BigDecimal(b);
    // Truncates toward zero: "7"/"2" gives "3" and "-7"/"2" gives "-3". A zero divisor throws
    // ArithmeticException.
    BigDecimal c = aa.divide(bb, 0, BigDecimal.ROUND_DOWN);
    return c.toString();
  }

  public static double divide2ScaleFloor(String a, String b) {

    BigDecimal aa = new BigDecimal(a);
    BigDecimal bb = new BigDecimal(b);
    // FLOOR rounds toward negative infinity: "1"/"3" gives 0.33 and "-1"/"3" gives -0.34.
    return aa.divide(bb, 2, RoundingMode.FLOOR).doubleValue();
  }

  public static double divide2ScaleHalfUp(String a, String b) {
    BigDecimal aa = new BigDecimal(a);
    BigDecimal bb = new BigDecimal(b);
    // "2"/"3" gives 0.67.
    return aa.divide(bb, 2, RoundingMode.HALF_UP).doubleValue();
  }

  /**
   * 方法描述： 乘/换算
   */
  public static double multiply(String a, String b) {
    //a*b
    BigDecimal aa = new BigDecimal(a);
    BigDecimal bb = new BigDecimal(b);
    BigDecimal c = aa.multiply(bb);
    return c.doubleValue();
  }

  public static long multiplyToLong(String a, String b) {
    //a*b
    BigDecimal aa = new BigDecimal(a);
    BigDecimal bb = new BigDecimal(b);
    BigDecimal c = aa.multiply(bb);
    // longValue drops the fraction: "1.5" times "3" gives 4.5, then 4.
    return c.longValue();
  }

}
