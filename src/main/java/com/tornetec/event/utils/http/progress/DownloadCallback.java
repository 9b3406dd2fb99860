/*
 * Writes a Retrofit download reply to fileName inside destDir and reports progress taken from
 * RxBus. Construction subscribes at once. onResponse then streams the body to disk through
 * saveFile, after which onComplete runs and the subscription is dropped. Any exception on that
 * path is passed to onFailure.
 */
package com.tornetec.event.utils.http.progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Listens for progress from construction until the file has been written, or until onFailure
 * releases it through unsubscribe.
 */
public abstract class DownloadCallback implements Callback<ResponseBody> {

    private String destDir;
    private String fileName;

    public abstract void onProgress(long progress, long total);

    public abstract void onComplete(File file);

    public DownloadCallback(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
        subscribeProgress();
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // An error reply has no body, so it fails here like a failure while writing: onComplete
        // is never called and onFailure is told instead.
        try {
            saveFile(response);
        } catch (Exception ex) {
            ex.printStackTrace();
            onFailure(call, ex);
        }
    }

    /**
     * Field initializers run before the constructor body, so this already exists when the
     * constructor calls subscribeProgress, even though it is declared lower down.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private void subscribeProgress() {
        // Receives every ProgressInfo posted on the shared bus, so progress from any other wrapped
        // response being read at the same time also reaches onProgress. Delivery happens on the
        // Android main thread.
        subscriptions.add(RxBus.getInstance()
                .toObservable(ProgressInfo.class)
                .onBackpressureBuffer()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProgressInfo>() {
                    @Override
                    public void call(ProgressInfo info) {
                        onProgress(info.getBytesRead(), info.getTotalBytes());
                    }
                })
        );
    }

    /**
     * Repeated calls have no further effect.
     */
    protected void unsubscribe() {
        if (!subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    public File saveFile(Response<ResponseBody> response) throws IOException {
        InputStream is = null;
        // Copies at most 20480 bytes per read and write.
        byte[] buf = new byte[20480];
        int len = 0;
        FileOutputStream fos = null;
        try {
            File dir = new File(destDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            is = response.body().byteStream();
            File file = new File(dir, fileName);
            // If the directory still does not exist, this throws FileNotFoundException, which
            // onResponse passes to onFailure.
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            // Runs before the finally block closes both streams. If onComplete throws, unsubscribe
            // is skipped and the exception is sent to onFailure.
            onComplete(file);

            unsubscribe();

            return file;
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

}
