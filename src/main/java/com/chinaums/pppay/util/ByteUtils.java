/*
 * Builds and reads frames that start with a four-byte length, in ByteBuffer's default big-endian
 * order.
 */
package com.chinaums.pppay.util;

import java.nio.ByteBuffer;

/**
 * Byte array helpers for the length-prefixed messages (4-byte big-endian length).
 */
public final class ByteUtils {

	public static byte[] withLengthPrefix(byte[] data) {
		// Three bytes of data give a seven-byte result: 0, 0, 0, 3, then the data.
		return ByteBuffer.allocate(4 + data.length).putInt(data.length).put(data).array();
	}

	public static byte[] concat(byte[][] parts) {
		int len = 0;
		for (byte[] part : parts) {
			len += part.length;
		}
		ByteBuffer buffer = ByteBuffer.allocate(len);
		for (byte[] part : parts) {
			buffer.put(part);
		}
		return buffer.array();
	}

	public static int readLength(byte[] data) {
		// Only the first four bytes are read; an array shorter than four bytes throws.
		return ByteBuffer.wrap(data, 0, 4).getInt();
	}

}
