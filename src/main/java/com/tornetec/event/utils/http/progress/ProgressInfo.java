/*
 * Carries a body's total length, which is -1 when unknown, and the bytes read from it so far, as
 * posted on RxBus.
 */
package com.tornetec.event.utils.http.progress;

public class ProgressInfo {

    long totalBytes;
    long bytesRead;

    public ProgressInfo(long totalBytes, long bytesRead) {
        this.totalBytes = totalBytes;
        this.bytesRead = bytesRead;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
