/*
 * An unchanging pair of byte counts for a download. progress * 100 / total gives a percentage; for
 * example, 512 of 2048 is 25.
 */
package com.dalmenex.http.http_client.fileload;

/**
 * Download progress: bytes read so far out of the total.
 */
public class FileLoadingBean {
    private long total;
    private long progress;

    public FileLoadingBean(long total, long progress) {
        this.total = total;
        this.progress = progress;
    }

    public long getTotal() {
        return total;
    }

    public long getProgress() {
        return progress;
    }
}
