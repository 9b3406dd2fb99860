/*
 * A plain holder with public fields for card number, bank name and checked flag.
 */
package com.chinaums.pppay.model;

/**
 * A bank card offered as a pay type.
 */
public class BankCard {
	public String cardNo;
	public String bankName;
	public boolean checked;
}
