/*
 * A subtype of IOException, so any catch of IOException also catches it; it keeps the original
 * cause.
 */
package com.chinaums.pppay.net;

import java.io.IOException;

/**
 * A read timed out after the connection was made.
 */
public class ConnectTimeoutException extends IOException {

	public ConnectTimeoutException(String message, Throwable cause) {
		super(message, cause);
	}

}
