/*
 * Wraps an OkHttp response so that reading its body reports download progress. Length and content
 * type come straight from the wrapped body. source() returns a buffered stream that counts bytes
 * as they pass and posts a FileLoadingBean with the total length and running count to the RxBus
 * singleton after each read.
 */
package com.dalmenex.http.http_client.fileload;

import com.tornetec.event.utils.http.progress.RxBus;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FileResponseBody extends ResponseBody {

    Response originalResponse;

    public FileResponseBody(Response originalResponse) {
        this.originalResponse = originalResponse;
    }

    @Override
    public long contentLength() {
        return originalResponse.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return originalResponse.body().contentType();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(originalResponse.body().source()) {
            // The counter lives in the source created by this call, so each call to source()
            // starts again from zero.
            long bytesReads = 0;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // At end of stream read is -1, which adds nothing, so the last post repeats the
                // final total.
                bytesReads += read == -1 ? 0 : read;
                //回调，方便前端ui更新进度
                RxBus.getInstance().post(new FileLoadingBean(contentLength(), bytesReads));
                return read;
            }
        });
    }
}
