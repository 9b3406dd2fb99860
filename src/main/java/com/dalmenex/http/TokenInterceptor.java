/*
 * Passes each request through the chain unchanged and returns the response as it arrives.
 */
package com.dalmenex.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request updateRequest = chain.request();
        Response proceed = chain.proceed(updateRequest);
        return proceed;
    }

    /**
     * 判断Token是否过期
     *
     * @param response
     * @return 返回true表示过期
     */
    private boolean isTokenExpired(Response response) {
        // A 404 status is the only code treated as expired; every other status returns false.
        if (response.code() == 404) {
            return true;
        }
        return false;
    }

}
