/*
 * Network interceptor that lets a RequestHandler rewrite each outgoing request. It then reads the
 * whole response body into text, undoing gzip or zlib encoding through ZipHelper or else decoding
 * with the declared charset, and passes that text to the handler's onAfterRequest. Reading works
 * on a clone of the buffered body, so the response passed down the chain still carries its full,
 * unread body. With a null handler the request and response pass through unchanged, but the body
 * is still buffered and decoded.
 */
package com.dalmenex.http;

import com.dalmenex.kit.ZipHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XInterceptor implements Interceptor {
    RequestHandler handler;

    public XInterceptor(RequestHandler handler) {
        this.handler = handler;
    }

    /**
     * Pretty-prints with a four-space indent when the text starts with "{" or "["; malformed JSON
     * and any other text come back exactly as given.
     */
    public static String jsonFormat(String json) {
        try {
            if (json.startsWith("{")) {
                return new JSONObject(json).toString(4);
            }
            if (json.startsWith("[")) {
                return new JSONArray(json).toString(4);
            }
        } catch (JSONException e) {
        }
        return json;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Buffer requestBuffer = new Buffer();
        if (request.body() != null) {
            request.body().writeTo(requestBuffer);
        }
        //headers处理
        if (handler != null) {
            // Runs before proceed so the headers the handler adds are sent over the network.
            request = handler.onBeforeRequest(request, chain);
        }
        System.nanoTime();
        Response response = chain.proceed(request);
        System.nanoTime();

        ResponseBody responseBody = response.body();
        // source.request(Long.MAX_VALUE) pulls the entire body into the source's buffer, so the
        // whole response is held in memory however large it is.
        BufferedSource source = responseBody.source();
        // 缓冲整个响应体
        source.request(Long.MAX_VALUE);
        String resultStr;
        //获取content的压缩类型
        Buffer buffer = source.buffer();
        String encoding = response.headers().get("Content-Encoding");
        // Only the copy is consumed below, so the original buffer stays intact for whoever reads
        // the returned response body.
        Buffer clone = buffer.clone();
        // The header is compared case-insensitively, so "GZIP" and "Gzip" also take this branch;
        // any other or absent encoding falls through to plain charset decoding.
        if (encoding != null && encoding.equalsIgnoreCase("gzip")) {//content使用gzip压缩
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            clone.writeTo(outputStream);
            resultStr = ZipHelper.decompressForGzip(outputStream.toByteArray());
            outputStream.close();
        } else if (encoding != null && encoding.equalsIgnoreCase("zlib")) {//content使用zlib压缩
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            clone.writeTo(outputStream);
            resultStr = ZipHelper.decompressToStringForZlib(outputStream.toByteArray());
            outputStream.close();
        } else {//content没有被压缩
            // Falls back to UTF-8 when the body has no content type, or when its content type
            // names no charset.
            Charset UTF8 = Charset.forName("UTF-8");
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                UTF8 = contentType.charset(UTF8);
            }
            resultStr = clone.readString(UTF8);
        }
        if (handler != null) {
            response = handler.onAfterRequest(response, resultStr, chain);
        }
        return response;
    }
}
