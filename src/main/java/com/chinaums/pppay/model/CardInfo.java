package com.chinaums.pppay.model;

/**
 * Data item of the pay messages; the app reads none of its fields.
 */
public class CardInfo {
}
