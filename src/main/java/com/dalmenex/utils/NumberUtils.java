/*
 * Static helpers for decimal arithmetic and number display: adding decimal strings, parsing with a
 * fallback to zero, stripping zeros, rounding, masking phone numbers, thousand separators, and
 * shortening large values with 万 or 千万 suffixes. Every wan* method formats through toMoney, which
 * truncates to two decimals. The String overload of getNumDecimal hands non-whole values to the
 * double overload.
 */
package com.dalmenex.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class NumberUtils {
  /**
   * 方法描述： 加
   */
  public static String add(String a,String b,int scale) {
    // scale may be 0; only negative values are rejected.
    if (scale < 0) {
      throw new IllegalArgumentException("保留的小数位数必须大于零");
    }
    // Building BigDecimal from strings avoids binary floating-point error. A malformed string
    // throws NumberFormatException.
    BigDecimal left = new BigDecimal(a);
    BigDecimal right = new BigDecimal(b);
    BigDecimal result = left.add(right);
    // Rounds half-up, so add("1.005", "0", 2) gives "1.01".
    return result.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
  }

  public static Double getDoubleValue(String value) {
    double i = 0;
    try {
      // Unparsable text falls back to 0. A null value throws NullPointerException, which the catch
      // does not handle.
      i = Double.parseDouble(value);
    } catch (NumberFormatException e) {

    }
    return i;
  }

  public static String getNumDecimal(String value, final int decimal) {
    // Whole values come back without a point, so "5.0" gives "5". Other values go to the double
    // overload, so "2.5" with 2 decimals gives "2.50".
    float valueNum = Float.parseFloat(value);
    int valueNumI = (int) valueNum;
    if (valueNum == valueNumI) {
      return (valueNumI) + "";
    } else {
      return getNumDecimal(getDoubleValue(value), decimal);
    }

  }

  public static String getNumDecimal(double value, final int decimal) {
    // The pattern is "#0", then a point and one 0 per decimal place, so 2 gives "#0.00".
    // DecimalFormat rounds half-even by default.
    String pattern = "#0";
    if (decimal > 0) {
      pattern = pattern + ".";
    }
    for (int i = 0; i < decimal; i++) {
      pattern = pattern + "0";
    }
    DecimalFormat df = new DecimalFormat(pattern);
    return df.format(value);
  }

  /**
   * 得到一个数字的小数位数，如330.1 小数位数为1
   *
   * @param num 数字
   * @return 小数位数
   */
  public static int parseNumber(double num) {
    // Counts the characters after the point in the double's string form, so 330.1 gives 1. A whole
    // value prints as x.0 and also counts 1.
    String str = num + "";
    String[] arr = str.split("\\.");
    int size = arr[1].length();
    return size;
  }

  /**
   * 四舍五入，并保留小数位数不变
   *
   * @param num   需要保留的数
   * @param count 小数位数
   * @return 结果
   */
  public static double round_half_up(double num, int count) {
    // A value that already has count or fewer decimals is returned unchanged. Otherwise
    // BigDecimal.valueOf uses the double's shortest string, so 2.675 rounded half-up to 2 places
    // gives 2.68.
    if (NumberUtils.parseNumber(num) <= count) {
      return num;
    }
    BigDecimal b = BigDecimal.valueOf(num);
    return b.setScale(count, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  public static boolean isNumeric(String str) {
    // The star lets the empty string match, so "" counts as numeric. Signs and points do not
    // match.
    Pattern pattern = Pattern.compile("[0-9]*");
    if (!pattern.matcher(str).matches()) {
      return false;
    } else {
      return true;
    }
  }

  public static String getSimDoubleValue(String num) {
    while (true) {
      if (num.lastIndexOf("0") == num.length() - 1) {
        num = num.substring(0, num.length() - 1);
        continue;
      } else {
        if (num.indexOf(".") == num.length() - 1) {
          num = num.substring(0, num.length() - 1);
          return num;
        }
        return num;
      }
    }
  }

  public static String getStarMobile(String mobile) {
    if (TextUtils.isEmpty(mobile)) {
      return "";
    }
    // A number of 11 or more characters keeps its first three characters and everything from index
    // 7 on, masking four: "12345678901" becomes "123****8901".
    if (mobile.length() >= 11) {
      return mobile.substring(0, 3) + "****" + mobile.substring(7);
    } else {
      return mobile;
    }
  }

  public static boolean isIntegerForDouble(double obj) {
    // A value counts as whole if it is within 1e-10 above its floor. A value just below an
    // integer, such as 2.9999999999999, does not count.
    return obj - Math.floor(obj) < 0.0000000001;
  }

  public static String thousands(Object o, boolean isHavePointTwo) {
    DecimalFormat df = null;
    String s = "";
    try {
      if (isHavePointTwo) {
        // With two decimals, the pattern groups thousands and always shows two places. Without
        // them, it rounds half-even to a whole number, so 1234.5 gives "1,234".
        df = new DecimalFormat(",###,##0.00");

      } else {
        df = new DecimalFormat("#,###,###");
      }
      if (o instanceof Double) {
        s = df.format(o);
      } else {
        // Objects other than Double are parsed from toString(). Any failure, including a null
        // object, is printed and returns "".
        s = df.format(Double.parseDouble(o.toString()));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return s;
  }

  public static String wanJf(double num) {
    // The negated test also sends NaN to the plain toMoney branch. 12345 becomes toMoney(1.2345) =
    // "1.23", then "1.23万". From 1e7 up the divisor is 1e7 and the suffix is 千万.
    if (!(num >= 10000.0)) {
      return toMoney(num);
    } else if (num < 1e7) {
      String[] couponValue = (toMoney(num / 10000)).split("\\.");
      return couponValue[0] + "." + couponValue[1] + "万";
    } else {
      String[] couponValue = (toMoney(num / 1e7)).split("\\.");
      return couponValue[0] + "." + couponValue[1] + "千万";
    }
  }

  public static String wanJf(long num) {
    if (num < 10000) {
      return "" + toMoney(num);
    } else if (num < 1e7) {
      String[] couponValue = (toMoney(num / 10000.0))
              .split("\\.");
      return couponValue[0] + "." + couponValue[1] + "万";
    } else {
      String[] couponValue = (toMoney(num / 1e7))
              .split("\\.");
      return couponValue[0] + "." + couponValue[1] + "千万";
    }
  }

  public static String wanSeeNum(long num) {
    // Below 10000 the count is shown as it is, with no decimals, unlike wanJf(long), which adds
    // them.
    if (num < 10000) {
      return num + "";
    } else if (num < 1e7) {
      String[] couponValue = (toMoney(num / 10000.0))
              .split("\\.");
      return couponValue[0] + "." + couponValue[1] + "万";
    } else {
      String[] couponValue = (toMoney(num / 1e7))
              .split("\\.");
      return couponValue[0] + "." + couponValue[1] + "千万";
    }
  }

  public static String wanYuan(double num) {
    if (!(num >= 10000.0)) {
      return toMoney(num);
    } else if (num < 1e7) {
      String[] couponValue = (toMoney(num / 10000)).split("\\.");
      return couponValue[0] + "." + couponValue[1] + "万";
    } else {
      String[] couponValue = (toMoney(num / 1e7)).split("\\.");
      return couponValue[0] + "." + couponValue[1] + "千万";
    }
  }

  public static String toMoney(double num) {
    DecimalFormat df = new DecimalFormat("0.00");
    // FLOOR rounds toward negative infinity, so 1.239 gives "1.23" and -1.231 gives "-1.24".
    df.setRoundingMode(RoundingMode.FLOOR);
    return df.format(num);
  }
}
