/*
 * Keeps a disk cache of images fetched by URL and offers bitmap and Uri helpers. The cache key is
 * the URL's last path segment, resolved through ImageCacheDir.getPropImagePath. isImageDownloaded
 * checks that file, downloadImage fills it by streaming the URL, and saveImage writes
 * already-encoded bytes to it. Because only the segment after the last slash counts, two URLs
 * ending in the same file name share one entry. A URL with no slash, or with its only slash at
 * index 0, maps to "temp.jpg".
 */
package com.tornetec.event.live.utils.htmltext;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelrania.myutils.LogUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageFileUtils {

    public static Bitmap scaleBitmapToWidth(Bitmap bitmap, int maxWidth) {
        // The height stays proportional in integer math: a 400x300 bitmap scaled to 200 gives
        // maxHeight 150 and both factors 0.5.
        int maxHeight = bitmap.getHeight() * maxWidth / bitmap.getWidth();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) maxWidth) / bitmap.getWidth();
        float scaleHeight = ((float) maxHeight) / bitmap.getHeight();
        matrix.postScale(scaleWidth, scaleHeight);

        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }

    public static String getPathFromUri(Context contextl, Uri contentUri) {
        if (contentUri == null) {
            return null;
        }

        String scheme = contentUri.getScheme();
        // A Uri without a scheme is treated like a file Uri and its path is returned as is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            //如果是文件形式的Uri，则直接返回其路径
            return contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            //如果是内容形式的Uri，则查询其路径，可能有些内容形式的Uri是没有路径的
            Cursor cursor = contextl.getContentResolver().query(
                    contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (null != cursor) {
                String path = null;
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // A provider without the DATA column yields index -1, so the method returns
                    // null.
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
                return path;
            }
        }
        return null;
    }

    public static String downloadImage(Context context,String imgUrl){
        InputStream in = null;
        BufferedOutputStream out = null;
        File source = null;
        try {
            int i = imgUrl.lastIndexOf("/");
            String name = i <= 0?"temp.jpg":imgUrl.substring(i+1);
            String filePath=ImageCacheDir.getPropImagePath(context, name);
            if(TextUtils.isEmpty(filePath)) return null;
            source = new File(filePath);
            // An existing file is returned without any network access, so a cached image is never
            // fetched again.
            if(source.exists()) return filePath;
            in = new BufferedInputStream(new URL(imgUrl).openStream(),1024);
            out = new BufferedOutputStream(new FileOutputStream(source),1024);
            copyStream(in, out);
            out.flush();
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is deleted so a later isImageDownloaded check does not treat it as
            // cached.
            if (source != null && source.exists()) source.delete();
        }finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String buildFilePath(Context context, String dictionary, String fileName) {
        // Same directory choice as ImageCacheDir.getFilePath, but the mkdirs result is ignored and
        // a path is always returned.
        File file = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + dictionary) : new File(context.getCacheDir().getAbsoluteFile() + File.separator + dictionary);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * Writes only when external storage is mounted; otherwise it just logs a message. Any
     * exception is swallowed, including a null path from getPropImagePath.
     */
    public static void saveImage(Context context,String imgUrl, byte[] data){
        try {
            String message;
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                int i = imgUrl.lastIndexOf("/");
                String name = i <= 0?"temp.jpg":imgUrl.substring(i+1);
                String filePath=ImageCacheDir.getPropImagePath(context, name);
                FileOutputStream output = new FileOutputStream(filePath);
                output.write(data);
                output.close();
                message="图片已成功保存到"+filePath;
            }else{
                message="SD卡不存在或者不可读写";
            }
            LogUtils2.showMessage(message);
        } catch (Exception e) {

        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; the streams are closed by the caller.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead == -1) break;
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Uses the same name derivation as downloadImage, so true means downloadImage would return at
     * once without downloading.
     */
    public static boolean isImageDownloaded(Context context,String path){
        int i = path.lastIndexOf("/");
        String name = i <= 0?"temp.jpg":path.substring(i+1);
        String filePath = ImageCacheDir.getPropImagePath(context, name);
        if(TextUtils.isEmpty(filePath)) return false;
        File file=new File(filePath);
        return file.exists();
    }
}
