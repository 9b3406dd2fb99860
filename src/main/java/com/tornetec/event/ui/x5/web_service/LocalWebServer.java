/*
 * Serves the extracted bundle under external storage's torneTec/build over HTTP on port 33445. The
 * constructor binds and starts the server at once, so it throws IOException when the port is
 * already taken. serve maps the request path onto the bundle directory and picks a MIME type from
 * the extension. It refuses paths that resolve outside the bundle, returns text files as a string,
 * and streams images and fonts.
 */
package com.tornetec.event.ui.x5.web_service;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import fi.iki.elonen.NanoHTTPD;

public class LocalWebServer extends NanoHTTPD {
    private static final int PORT=33445;
    private Context context;
    public LocalWebServer(Context context) throws IOException {
        super(PORT);
        this.context=context;
        start();
        System.out.println( "\nRunning! Point your browsers to [http://0.0.0.0:33445/](http://localhost:33445/)\n" );
    }
    @Override
    public Response serve(IHTTPSession session) {
        String webRootPath=Environment.getExternalStorageDirectory() + "/torneTec/build";
        String uri=session.getUri();
        // The request path already starts with a slash, so "/js/app.js" becomes
        // ".../torneTec/build/js/app.js".
        uri=webRootPath+uri;
        System.out.println("####MyWebServer:"+uri);
        boolean isFalse=true;
        String mimeType="text/html";
        String content="";
        // A path ending in "/" always maps to the top-level index.html; for example, "/sub/" also
        // serves build/index.html.
        if (uri.substring(uri.length()-1).equals("/")){ //请求目录时返回 index.html
            uri=webRootPath+"/index.html";
        }
        //对文件资源类型格式进行判断
        if (uri.contains(".html") || uri.contains(".htm")){
            isFalse=true;
        }else if (uri.contains(".js")) {
            isFalse=true;
            mimeType="text/javascript";
        } else if (uri.contains(".css")) {
            isFalse=true;
            mimeType="text/css";
        } else if (uri.contains(".gif")) {
            isFalse=false;
            mimeType="text/gif";
        } else if (uri.contains(".jpeg") || uri.contains(".jpg")) {
            isFalse=false;
            mimeType="text/jpeg";
        } else if (uri.contains(".png")) {
            isFalse=false;
            mimeType="image/png";
        }else if (uri.contains(".ttf")){
            isFalse=false;
            mimeType="application/x-font-truetype";
        }

        // Favicon requests get an empty 200 without touching the disk.
        if(uri.contains("favicon.ico")){//收藏图标的资源处理为空
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK,mimeType,content);
        }
        boolean inWebRoot;
        try {
            // Canonicalizing resolves ".." and symlinks, so "/../x" lands outside the web root and
            // gets an empty response; an IOException is treated the same way.
            inWebRoot=isInsideDir(webRootPath,new File(uri));
        }catch (IOException  e){
            e.printStackTrace();
            inWebRoot=false;
        }
        if (!inWebRoot){
            return NanoHTTPD.newFixedLengthResponse(Response.Status.OK,mimeType,content);
        }
        if (!isFalse){//打开非文本文件
            try {
                File file=new File(uri);
                FileInputStream fileInputStream = new FileInputStream(file);
                // available() on a freshly opened local file gives its remaining size, which is
                // used as the response length.
                return NanoHTTPD.newFixedLengthResponse(Response.Status.OK,mimeType,fileInputStream,fileInputStream.available());
            }catch (IOException  e){
                e.printStackTrace();
            }
        }else {//文件为文本文件
            try {
                File file=new File(uri);
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(fileInputStream));
                String reader;
                // readLine drops line terminators, and each line gets "\n" back, so CRLF files are
                // served with LF and every non-empty file ends in a newline.
                while ((reader=bufferedReader.readLine())!=null){
                    content=content+reader+"\n";
                }
                bufferedReader.close();
            }catch (IOException  e){
                e.printStackTrace();
            }
        }
        // If opening or reading fails, the text branch returns whatever was read so far and the
        // binary branch falls through with an empty body; both still answer 200.
        return NanoHTTPD.newFixedLengthResponse(Response.Status.OK,mimeType,content);
    }
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        String base=new File(dirPath).getCanonicalPath();
        String target=file.getCanonicalPath();
        // Appending the separator keeps sibling prefixes out: with base "/x/build",
        // "/x/buildOld/a" does not match, while "/x/build/a" and "/x/build" itself do.
        return target.equals(base) || target.startsWith(base+File.separator);
    }
}
