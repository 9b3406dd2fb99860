/**
 * Stands in for the ChinaUMS SDK's MD5 helper as a second file of the app names it (decompiled
 * name scrambled, real name unknown); it is the same helper as com.chinaums.pppay.sdk.Md5Util.
 */
package com.chinaums.pppay.j;

public class Md5Util {

    public static String md5Hex(byte[] data) {
        return com.chinaums.pppay.sdk.Md5Util.md5Hex(data);
    }
}
