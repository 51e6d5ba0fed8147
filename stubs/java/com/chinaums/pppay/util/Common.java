/*
 * Stand-in for the chinaums pppay SDK (not served by Maven; the vendor ships a jar): string helper.
 */
package com.chinaums.pppay.util;

public class Common {

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
