/*
 * Android service, bound or started, that downloads a zip archive from the intent's "zipurl"
 * extra, saves it as build.zip in the download directory, and then unzips every .zip file found
 * there. The download runs asynchronously through OkHttp, so every result reaches the registered
 * DownloadCallback on an OkHttp worker thread, not the main thread. Callers reach the instance
 * through LocalBinder and must call setCallback before the request completes, or the outcome is
 * dropped. The codes passed back are 200 for a successful extraction, -1 for any local or network
 * failure, and the HTTP status for a non-2xx response.
 */
package com.tornetec.event.ui.x5.web_service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.pelrania.myutils.LogUtils2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadZipService extends Service {
    private String downloadDir=DownloadConfig.DOWNLOAD_DIR;//存储下载文件的目录
    private String zipFileName="build.zip";//文件名
    /**
     * May be null; every call site checks it first. It is written by setCallback on the caller's
     * thread and read from OkHttp's thread.
     */
    DownloadCallback callback;
    /**
     * Returned from onBind so that a bound client can reach this instance and call setCallback.
     */
    public class LocalBinder extends Binder{
        public DownloadZipService getService(){
            return DownloadZipService.this;
        }
    }
    //解压文件
    private void extractDownloadedZips(){
        // Scans the whole download directory, so any .zip already there is extracted into the same
        // directory, not only the one just fetched. A result is reported once per archive.
        String filePath=DownloadConfig.DOWNLOAD_DIR;
        List<File> list= FileUtils.listFiles(filePath);
        for (File file:list) {
            String fName=file.getName();
            if (fName.endsWith(DownloadConfig.ZIP_EXTENSION)){
                try{
                    // ZipUtils.unzip joins this path and the entry names by concatenation, which
                    // relies on DOWNLOAD_DIR ending in a slash.
                    int res=ZipUtils.unzip(file,filePath);
                    if (res==0){
                        if (callback!=null){
                            callback.onResult(200,null);
                            LogUtils2.log("解压完成2");
                            file.delete();
                        }
                    } else if (callback!=null){
                        callback.onResult(-1,null);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
    private void downloadZip(String zipurl){
        // A new client is built for each download: connecting may take 20 s, while each read or
        // write may stall for at most 5 s.
        OkHttpClient.Builder builder=new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(5,TimeUnit.SECONDS)
                .readTimeout(5,TimeUnit.SECONDS);
        Request request=new Request.Builder()
                .url(zipurl)
                .build();
        // enqueue returns at once; both methods below run later on an OkHttp background thread.
        builder.build().newCall(request).enqueue(new Callback(){
            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                final byte[] buffer = new byte[4096];
                int len;
                // A non-2xx response is closed without reading the body, and its HTTP status is
                // handed to the callback as the code.
                if (!response.isSuccessful()) {
                    response.close();
                    if (callback!=null){
                        callback.onResult(response.code(),null);
                    }
                    return;
                }
                // Creates the download directory if it is missing. If it already exists, mkdirs
                // returns false and createNewFile leaves it untouched.
                String fDir = FileUtils.ensureFile(downloadDir);
                InputStream input = null;
                FileOutputStream output=null;
                // getFileName("build.zip") keeps the whole name because it has no slash, so the
                // target is <downloadDir>/build.zip and any earlier copy is overwritten.
                File f=new File(fDir,getFileName(zipFileName));
                // Becomes true only after the last byte is flushed, so an exception during the
                // copy leaves it false and the partial file is deleted below.
                boolean completed=false;
                try {
                    input = response.body().byteStream();
                    response.body().contentLength();
                    output = new FileOutputStream(f);
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    output.flush();
                    completed=true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (input != null)
                            input.close();
                    } catch (IOException ex) {
                    }
                    try {
                        if (output != null)
                            output.close();
                    } catch (IOException ex) {
                    }
                }
                if (!completed){
                    f.delete();
                    if (callback!=null){
                        callback.onResult(-1,null);
                    }
                    return;
                }
                // Runs on the same OkHttp thread, after both streams are closed, so the zip is
                // complete on disk.
                extractDownloadedZips();//解压
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (callback!=null){
                    callback.onResult(-1,null);
                }
            }
        });
    }
    /**
     * Keeps the text after the last slash: "a/b/build.zip" gives "build.zip". With no slash,
     * lastIndexOf is -1, so the whole string is kept.
     */
    private String getFileName(String url){
        return url.substring(url.lastIndexOf("/")+1);
    }
    public void setCallback(DownloadCallback callback){
        this.callback=callback;
    }
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        if (intent==null) stopSelf();
        String zipurl=intent.getStringExtra("zipurl");
        // The download starts before the binder is returned, so a client can only set its callback
        // after the request is in flight. A fast failure may report before any callback exists.
        downloadZip(zipurl);
        return new LocalBinder();
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent==null) {
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        String zipurl=intent.getStringExtra("zipurl");
        // Each start command launches another download to the same build.zip path; none of them is
        // cancelled or queued behind an earlier one.
        downloadZip(zipurl);
        return super.onStartCommand(intent, flags, startId);
    }
}
