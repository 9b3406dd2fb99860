/*
 * Builds the framed byte request that is sent to the server. pack writes a 44-character header of
 * protocol version, terminal number and device id, each padded with spaces or cut to its width. It
 * follows the header with the length-prefixed body after MposLib.a, a check value over at most the
 * body's first 1024 bytes, and a length-prefixed key block. One more length prefix wraps the whole
 * message. Outside debug mode, key and iv come from MposLib and are stored through
 * KeyHelper.saveKeys; debug mode uses random ones instead.
 */
package com.chinaums.pppay.net;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.common.AppInfo;
import com.chinaums.pppay.common.ConfigStore;
import com.chinaums.pppay.common.KeyHelper;
import com.chinaums.pppay.util.ByteUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * 消息包组装器。
 */
public final class MessagePacker {

	private static String repeat(String s, int count) {
		StringBuffer sb = new StringBuffer(s.length() * count);
		while (count-- > 0) {
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Fits s to exactly len characters: null becomes len spaces, a longer value is cut and a
	 * shorter one is padded on the right, e.g. "AB" with len 4 gives "AB  ".
	 */
	private static String padOrTruncate(String s, int len) {
		if (s == null) {
			return repeat(" ", len);
		} else if (s.length() > len) {
			return s.substring(0, len);
		} else if (s.length() < len) {
			return s + repeat(" ", len - s.length());
		} else {
			return s;
		}
	}

	/**
	 * 将请求body组装成请求字节流。
	 */
	public static byte[] pack(byte[] body, String termNo, String deviceId) throws UnsupportedEncodingException {
		String ver = padOrTruncate(ConfigStore.get("front.protocol.version"), 4);
		String termType = padOrTruncate(termNo, 8);
		String termSerial = padOrTruncate(AppInfo.getDeviceId(), 32);

		// The header is 4 + 8 + 32 = 44 characters and is encoded with the platform default
		// charset.
		byte[] ver_termType_termSerial = new StringBuffer().append(ver).append(termType).append(termSerial).toString().getBytes();

		byte[] rawmsg = body;
		byte[] key, iv, encKey;

		if (AppInfo.isDebug()) {
			key = KeyHelper.randomKey();
			iv = KeyHelper.randomIv();
		} else {
			key = MposLib.a(deviceId);
			iv = MposLib.b(deviceId);
			KeyHelper.saveKeys(key, iv);
		}

		// An empty body is left as it is and gives an empty check value below.
		if (rawmsg.length != 0) {
			rawmsg = MposLib.a(rawmsg, key);
		}

		// 超过1024字节时只取前1024字节计算校验值
		byte[] headBuffer = new byte[1024];
		byte[] checkValue;
		// For a body longer than 1024 bytes only its head goes into the check; e.g. a 3000-byte
		// body copies bytes 0 to 1023 into headBuffer.
		if (rawmsg.length > 1024) {
			ByteBuffer.wrap(rawmsg).get(headBuffer);
			checkValue = MposLib.c(headBuffer, iv);
		} else if (rawmsg.length != 0) {
			checkValue = MposLib.c(rawmsg, iv);
		} else {
			checkValue = new byte[0];
		}

		// The body section is the length-prefixed body followed by the raw check value, which has
		// no prefix of its own.
		byte[][] bodyParts = new byte[2][];
		bodyParts[0] = ByteUtils.withLengthPrefix(rawmsg);
		if (checkValue.length != 0) {
			bodyParts[1] = checkValue;
		} else {
			bodyParts[1] = new byte[0];
		}

		byte[] bodyBuffer = ByteUtils.concat(new byte[][] { ver_termType_termSerial, ByteUtils.concat(bodyParts) });

		// Debug mode sends an empty key block, which still gets its length prefix below; otherwise
		// front.mod.len must parse as an int or NumberFormatException is thrown.
		if (AppInfo.isDebug()) {
			encKey = new byte[0];
		} else {
			String nPubKey = ConfigStore.get("front.n.cer");
			String e = ConfigStore.get("front.e.cer");
			int bits = Integer.parseInt(ConfigStore.get("front.mod.len"));
			encKey = MposLib.a(deviceId.getBytes("UTF-8"), nPubKey, e, bits);
		}

		byte[] result = ByteUtils.concat(new byte[][] { bodyBuffer, ByteUtils.withLengthPrefix(encKey) });

		// This outer prefix covers the header, the body section and the key block together.
		return ByteUtils.withLengthPrefix(result);
	}

}
