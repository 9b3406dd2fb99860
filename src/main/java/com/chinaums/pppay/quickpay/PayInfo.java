/*
 * Carries four order strings between Android components as a Parcelable. writeToParcel writes
 * orderId, payToken, channelCode and returnUrl in that order, and CREATOR reads them back through
 * the setters in the same order, so the two lists must change together or fields will shift. Only
 * payToken has a getter; the bridge uses it to hold the name of a page callback.
 */
package com.chinaums.pppay.quickpay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayInfo implements Parcelable {

    private String orderId = null;
    private String payToken = null;
    private String channelCode;
    private String returnUrl = null;

    public String getPayToken() {
        return payToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(payToken);
        dest.writeString(channelCode);
        dest.writeString(returnUrl);
    }

    /**
     * This is a raw Creator whose methods return Object. Each readString consumes the next string
     * written by writeToParcel, and null fields come back as null.
     */
    public static final Creator<PayInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            PayInfo payInfo = new PayInfo();
            payInfo.setOrderId(in.readString());
            payInfo.setPayToken(in.readString());
            payInfo.setChannelCode(in.readString());
            payInfo.setReturnUrl(in.readString());
            return payInfo;
        }

        @Override
        public Object[] newArray(int size) {
            return new PayInfo[size];
        }
    };
}
