/*
 * Wraps another response's body and passes its length and type through unchanged. It counts bytes
 * as its source is read, and after every read it posts the running count with the total on RxBus.
 */
package com.tornetec.event.utils.http.progress;

import java.io.IOException;

import okio.BufferedSource;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressResponseBody extends ResponseBody {

    Response response;

    public ProgressResponseBody(Response response) {
        this.response = response;
    }

    @Override
    public long contentLength() {
        return response.body().contentLength();
    }

    @Override
    public MediaType contentType() {
        return response.body().contentType();
    }

    @Override
    public BufferedSource source() {
        return Okio.buffer(new ForwardingSource(response.body().source()) {

            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesNum = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing, so the final event repeats the
                // full count. For example, reads of 8192 and 4000 bytes followed by the end post
                // 8192, 12192 and 12192.
                bytesRead += bytesNum != -1 ? bytesNum : 0;
                RxBus.getInstance().post(new ProgressInfo(contentLength(), bytesRead));
                return bytesNum;
            }
        });
    }

}
