/*
 * A plain holder for a model name and a time, both as text.
 */
package com.chinaums.pppay.model;

/**
 * A device the user trusts, with the time it was first used.
 */
public class TrustedDevice {
	public String model;
	public String time;
}
