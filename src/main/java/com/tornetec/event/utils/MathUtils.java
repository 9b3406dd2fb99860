/*
 * Integer gcd and lcm helpers.
 */
package com.tornetec.event.utils;

public class MathUtils {

    /**
     * 最大公约数
     */
    public static int gcd(int a, int b) {
        if (a < b) {
            a = a + b;
            b = a - b;
            a = a - b;
        }
        // Euclid by remainders, swapping so a stays larger: gcd(12,8) goes 12%8=4, swaps to (8,4),
        // 8%4==0, giving 4. A zero argument throws ArithmeticException.
        int gcd = a % b == 0 ? b : 0;
        while ((a %= b) > 0) {
            if (a < b) {
                a = a + b;
                b = a - b;
                a = a - b;
            }
            if (a % b == 0) {
                gcd = b;
            }
        }

        return gcd;
    }

    /**
     * 最小公倍数
     */
    public static int lcm(int a, int b) {
        return a * b / gcd(a, b);
    }
}
