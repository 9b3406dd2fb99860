/*
 * Holds a version-check exchange. VersionRequest fills every field when it is constructed: a fixed
 * client code and platform, an environment flag, and the three dot-separated parts of
 * ConfigStore.getVersion(). VersionResponse returns the latest and minimum versions, update type,
 * download details and checksum, and reports no message text.
 */
package com.chinaums.pppay.response;

import com.chinaums.pppay.EnvConfig;
import com.chinaums.pppay.common.ConfigStore;
import com.chinaums.pppay.base.Response;
import com.chinaums.pppay.base.RiskRequest;
import com.chinaums.pppay.util.PayUtils;

public class VersionMessages {

	public static class VersionRequest extends RiskRequest {

		public String clientCode = "9101";
		
		public String platform = "ANDROID";
		
		public String envFlag = EnvConfig.Type.RELEASE.equals(PayUtils.ENV_RESERVE) ? "T" : "R";
		
		/**
		 * The version must have at least three dot-separated parts, e.g. "2.1.5" gives 2, 1 and 5;
		 * fewer parts make construction throw ArrayIndexOutOfBoundsException.
		 */
		public String majorVersion = ConfigStore.getVersion().split("\\.")[0];
		
		public String minorVersion = ConfigStore.getVersion().split("\\.")[1];
		
		public String patchVersion = ConfigStore.getVersion().split("\\.")[2];
		
		@Override
		public String getTradeType() {
			return "20020001";
		}

	}

	public static class VersionResponse extends Response {
		
		public String code;
		
		public String latestVersion;
		
		public String minVersion;
		
		public String forceUpdate;
		
		public String updateType;
		
		public String downloadUrl;
		
		public String publishTime;
		
		public String releaseNote;
		
		public String size;
		
		public String md5;

		@Override
		public boolean hasError() {
			return !"0000".equals(getCode());
		}

		@Override
		public String getCode() {
			return code;
		}

		@Override
		public String getMessage() {
			return "";
		}

	}

}
