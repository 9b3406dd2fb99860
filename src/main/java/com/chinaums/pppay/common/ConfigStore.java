/*
 * A static key–value table of SDK settings, filled once at class load. get checks a system
 * property first, so "pppay.front.port", set through -D or System.setProperty, replaces the
 * table's "front.port".
 */
package com.chinaums.pppay.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's configuration values. The front server is this machine; a system property
 * "pppay." + key overrides a value.
 */
public final class ConfigStore {

	private static final Map<String, String> values = new HashMap<String, String>();

	static {
		values.put("front.host", "127.0.0.1");
		values.put("front.port", "9090");
		values.put("front.protocol.version", "1.0");
		values.put("front.n.cer", "");
		values.put("front.e.cer", "010001");
		values.put("front.mod.len", "1024");
		values.put("version", "3.0.7");
	}

	public static String get(String key) {
		// A key missing from both the properties and the table gives null.
		return System.getProperty("pppay." + key, values.get(key));
	}

	public static String getVersion() {
		return get("version");
	}

}
