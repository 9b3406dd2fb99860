/**
 * Stands in for the ChinaUMS SDK pay request: the kind of payment ("01" WeChat mini program,
 * "02" QR code, "03" quick pay) and the appPayRequest JSON that the order server returned.
 */
package com.chinaums.pppay.sdk;

public class UmsPayRequest {
    public String type;
    public String json;
}
