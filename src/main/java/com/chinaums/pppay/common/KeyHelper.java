/*
 * Makes random byte arrays from one shared SecureRandom, and holds the last saved key and IV in
 * static fields.
 */
package com.chinaums.pppay.common;

import java.security.SecureRandom;

/**
 * Session keys: random ones, and the pair kept for the current exchange.
 */
public final class KeyHelper {

	private static final SecureRandom random = new SecureRandom();

	private static byte[] key;
	private static byte[] iv;

	public static byte[] randomKey() {
		// 16 bytes gives a 128-bit key; randomIv gives 8 bytes.
		return randomBytes(16);
	}

	public static byte[] randomIv() {
		return randomBytes(8);
	}

	/**
	 * The key and IV are both replaced under one lock.
	 */
	public static synchronized void saveKeys(byte[] key, byte[] iv) {
		KeyHelper.key = key;
		KeyHelper.iv = iv;
	}

	private static byte[] randomBytes(int len) {
		byte[] bytes = new byte[len];
		random.nextBytes(bytes);
		return bytes;
	}

}
