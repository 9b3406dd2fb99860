/**
 * Stands in for the ChinaUMS native crypto library that MessagePacker calls. Its keys and
 * ciphers are not rebuilt: it is plain and encrypts nothing. The key and IV are the device id's
 * bytes, encryption hands the bytes back unchanged, and the check value is empty.
 */
package com.chinaums.mpos.net;

import java.util.Arrays;

public class MposLib {

    /** The session key for a device: its id's bytes. */
    public static byte[] a(String deviceId) {
        return bytes(deviceId);
    }

    /** The IV for a device: its id's bytes. */
    public static byte[] b(String deviceId) {
        return bytes(deviceId);
    }

    /** The body, not encrypted. */
    public static byte[] a(byte[] data, byte[] key) {
        return Arrays.copyOf(data, data.length);
    }

    /** No check value. */
    public static byte[] c(byte[] data, byte[] iv) {
        return new byte[0];
    }

    /** The device id, not encrypted with the front end's public key. */
    public static byte[] a(byte[] data, String modulus, String exponent, int bits) {
        return Arrays.copyOf(data, data.length);
    }

    private static byte[] bytes(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
