/*
 * Names the SDK's environments; RELEASE is the only one defined.
 */
package com.chinaums.pppay;

/**
 * The SDK's environments.
 */
public final class EnvConfig {

	public enum Type {
		RELEASE
	}

}
