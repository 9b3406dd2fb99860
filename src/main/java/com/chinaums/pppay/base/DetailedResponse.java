/*
 * Resolves a response's code and message by preferring the secondary fields over the primary ones
 * and falling back to fixed placeholders, then judges success from both codes.
 */
package com.chinaums.pppay.base;

import com.chinaums.pppay.util.PayUtils;

public abstract class DetailedResponse extends Response {
	public String code;
	public String message;

	public String code2;
	public String message2;

	@Override
	public String getCode() {
		if (!PayUtils.isBlank(code2))
			return code2;

		if (!PayUtils.isBlank(code))
			return code;

		return "?";
	}

	@Override
	public String getMessage() {
		if (!PayUtils.isBlank(message2))
			return message2;

		if (!PayUtils.isBlank(message))
			return message;

		return "UNKNOWN";
	}

	@Override
	public boolean hasError() {
		// An empty primary code throws instead of counting as an error, even when code2 is set.
		if (PayUtils.isEmpty(code))
			throw new RuntimeException("没有响应码");

		// a present secondary code must be "00", the primary one "0000"
		return (!PayUtils.isBlank(code2)
				&& !"00".equals(code2))
				|| !"0000".equals(code);
	}
}
