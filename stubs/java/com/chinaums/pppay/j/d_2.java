/**
 * Stands in for the ChinaUMS SDK's MD5 helper as a second file of the app names it (decompiled
 * name, real name unknown); it is the same helper as com.chinaums.pppay.sdk.d_2.
 */
package com.chinaums.pppay.j;

public class d_2 {

    public static String e(byte[] data) {
        return com.chinaums.pppay.sdk.d_2.e(data);
    }
}
