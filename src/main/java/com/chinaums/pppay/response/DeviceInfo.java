/*
 * Defines a device-related request and a response that returns device details and a list of
 * discount items. The request can look up a device identifier through the Android telephony
 * service for the given context. The response resolves code and message through fallbacks to
 * defaultCode and defaultMessage, and hasError checks the resolved code.
 */
package com.chinaums.pppay.response;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.chinaums.pppay.model.DiscountItem;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;
import com.chinaums.pppay.util.PayUtils;

import java.util.ArrayList;

public class DeviceInfo
{
    public static class DeviceInfoRequest extends RiskRequest
    {
        public String merchantId;
        public String terminalId;
        public String orderId;
        public String deviceNo;
        public String cardNo;
        public String amount;
        public String phone;
        public String timestamp;
        public String channel;
        public String sign;

        @Override
        public String getTradeType()
        {
            return "81010014";
        }

        public String getDeviceId2(Context context)
        {
            // The lookup happens again on every call and nothing is cached on the request. A
            // context from any component works, since only getSystemService is used.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            // On Android this call needs the phone-state permission, and it can return null when
            // the device has no such identifier. That null is passed straight back to the caller.
            String deviceId = telephonyManager.getDeviceId();
            return deviceId;
        }
    }

    public static class DeviceInfoResponse extends Response
    {
        public ArrayList<DiscountItem> discountItems;
        public String deviceId;
        public String deviceModel;
        public String osVersion;
        public String networkType;
        public String defaultCode;
        public String defaultMessage;
        public String code;
        public String message;
        /**
         * This field has no modifier, so it is package-private, and unlike the public fields only
         * code in this package can read it directly.
         */
        String extraInfo;

        @Override
        public String getCode()
        {
            // If PayUtils.isEmpty reports code empty, defaultCode is returned instead, for example
            // "0000" when code is missing.
            if (!PayUtils.isEmpty(code))
                return code;
            return defaultCode;
        }

        @Override
        public String getMessage()
        {
            // This uses the same fallback as getCode, applied to message and defaultMessage.
            if (!PayUtils.isEmpty(message))
                return message;
            return defaultMessage;
        }

        @Override
        public boolean hasError()
        {
            // With the literal first, a null resolved code counts as an error rather than
            // throwing.
            return !"0000".equals(getCode());
        }
    }
}
