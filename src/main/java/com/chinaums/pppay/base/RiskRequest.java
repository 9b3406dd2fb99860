/*
 * Base for outgoing requests. Field initializers capture app and device details for each new
 * instance, and toJson serializes the public non-transient fields with Gson, keeping the text in
 * json. buildRiskInfo produces a separate JSON object of device and environment data for risk
 * checks. Subclasses name the trade type and may override isEnabled and the string resources.
 */
package com.chinaums.pppay.base;

import com.chinaums.pppay.R;
import com.chinaums.pppay.common.AppContext;
import com.chinaums.pppay.common.AppInfo;
import com.chinaums.pppay.common.DeviceIds;
import com.chinaums.pppay.common.DeviceInfo;
import com.chinaums.pppay.util.PayUtils;
import com.chinaums.pppay.util.SecurityChecks;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public abstract class RiskRequest {
	public String appId = "";
	public String appKey = "";
	/**
	 * These initializers run at each construction, so the values are those present when the
	 * request object is built.
	 */
	public String uuid = AppInfo.getUuid();
	public String token = "";
	public String sdkVersion = "3.0.7";
	public String extra = "";

	public String imei = DeviceIds.getImei();
	public String deviceVendor = DeviceInfo.getVendor();
	public String deviceModel = DeviceInfo.getModel();
	public String pluginType = "QMF_PLUGIN";
	public String osType = "ANDROID";
	public String sourceLocation = DeviceInfo.getSourceLocation();
	public String remark = "";

	public String osVersion = PayUtils.getOsVersion();
	public String networkType = PayUtils.getNetworkType(AppContext.getContext());

	private static Gson gson = new Gson();

	/**
	 * Transient, so the cached text is not itself serialized into the next toJson call.
	 */
	public transient String json;

	public boolean isEnabled() {
		return true;
	}

	public abstract String getTradeType();

	public int[] getStringResIds() {
		return new int[] { R.string.connect_internet };
	}

	/**
	 * Reads fresh device values on each call instead of reusing the fields, and records the root
	 * and hook-framework checks as the strings "true" or "false".
	 */
	public String buildRiskInfo(String clientIp) {
		Map<String, Object> riskInfo = new HashMap<String, Object>();

		riskInfo.put("imei", DeviceIds.getImei());
		riskInfo.put("imsi", DeviceIds.getImsi());
		riskInfo.put("wifimac", DeviceIds.getWifiMac());
		riskInfo.put("ip", clientIp);
		riskInfo.put("riskDevModel", PayUtils.getDeviceModel());
		riskInfo.put("riskDevVerdor", PayUtils.getDeviceVendor());
		riskInfo.put("riskNetOperator", PayUtils
				.getNetworkOperator(AppContext.getContext()));
		riskInfo.put("riskResolution", PayUtils
				.getResolution(AppContext.getContext()));
		// Double quotes are stripped from the SSID so they do not end up inside the JSON string.
		riskInfo.put("riskWifiSsid", PayUtils
				.getWifiSsid(AppContext.getContext()).replace("\"", ""));
		riskInfo.put("riskNetStatus", PayUtils
				.getNetworkStatus(AppContext.getContext()));
		riskInfo.put("sourceLocation", DeviceInfo.getSourceLocation());
		riskInfo.put("rooted", SecurityChecks.isRooted() ? "true" : "false");
		riskInfo.put("xposedDetected", SecurityChecks.isXposedDetected(AppContext.getContext())
				? "true" : "false");

		return gson.toJson(riskInfo);
	}

	public String toJson() {
		json = gson.toJson(this);
		return json;
	}
}
