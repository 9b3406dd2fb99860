/*
 * Base for models: each instance takes the shared API service from Api when constructed and drops
 * its reference in onDestroy.
 */
package com.dalmenex.base;

import com.dalmenex.http.Api;
import com.dalmenex.http.ApiService;

public class BaseModel {

    protected ApiService mServiceManager;

    public BaseModel() {
        mServiceManager = Api.getApiService();
    }

    public void onDestroy() {
        if (mServiceManager != null) {
            mServiceManager = null;
        }
    }
}
