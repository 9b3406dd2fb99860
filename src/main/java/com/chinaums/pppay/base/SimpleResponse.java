/*
 * Takes the code and message straight from the JSON fields; only code "0000" means success, and a
 * blank code throws.
 */
package com.chinaums.pppay.base;

import com.chinaums.pppay.util.PayUtils;

public abstract class SimpleResponse extends Response {
	public String code;
	public String message;

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public boolean hasError() {
		if (PayUtils.isBlank(code))
			throw new RuntimeException("没有响应码");

		return !"0000".equals(code);
	}
}
