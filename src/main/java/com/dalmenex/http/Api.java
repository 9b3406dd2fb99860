/*
 * Gives the app server's base URL and an ApiService built for it through XApi, which reuses one
 * Retrofit per URL.
 */
package com.dalmenex.http;

import com.dalmenex.R;
import com.dalmenex.base.XApplication;

/**
 * The app server's base URL and its ApiService. The URL is a setting: the system property
 * event.api.url, else the string resource api_base_url.
 */
public class Api {
    public static final String URL_PROPERTY = "event.api.url";

    public static String getURL() {
        String url = System.getProperty(URL_PROPERTY);
        // Any non-null property value wins over the string resource.
        return url != null ? url : XApplication.getInstance().getString(R.string.api_base_url);
    }

    public static ApiService getApiService() {
        return XApi.get(getURL(), ApiService.class);
    }
}
