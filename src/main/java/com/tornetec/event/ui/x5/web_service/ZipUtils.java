/*
 * Extracts a zip archive into a directory and skips any entry whose path would land outside it.
 * unzip walks the entries in archive order: it creates directories for directory entries and
 * writes file entries through createEntryFile, which makes their parent folders first. outPath is
 * joined to entry names by plain concatenation, so it must end with a separator.
 */
package com.tornetec.event.ui.x5.web_service;

import com.pelrania.myutils.LogUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ZIP 文件解压缩的方法
 */
public class ZipUtils {
    /**unzip zip file
     * @param zip
     * @param outPath
     * @return 0 on success, -1 on failure
     */
    public static int unzip(File zip,String outPath) {

        String fileName;
        File temp;

        try {
            ZipFile zipfile=new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries=zipfile.entries();
            int len;
            byte[] buf=new byte[1024];

            ZipEntry entry;
            while(entries.hasMoreElements())
            {
                entry=entries.nextElement();
                fileName=outPath+entry.getName();
                // Checked before anything is created. With outPath "/d/", the entry "../x"
                // canonicalizes to "/x" and is skipped.
                if(!isInsideDir(outPath,new File(fileName)))
                {
                    continue;
                }

                if(entry.isDirectory())
                {
                    //如果遇到目录类型
                    //文件名转换为中文 再做创建
                    String temp1=new String(fileName.getBytes("8859_1"),"GB2312");
                    temp=new File(temp1);
                    if(isInsideDir(outPath,temp))
                    {
                        // mkdir creates a single level only; missing parents are made by
                        // createEntryFile when files inside that directory are extracted.
                        temp.mkdir();
                    }
                    continue;
                }

                //解压所有文件
                OutputStream os=new BufferedOutputStream(
                        new FileOutputStream(createEntryFile(outPath,entry.getName())));

                BufferedInputStream is=new BufferedInputStream(zipfile
                        .getInputStream(entry));

                while((len=is.read(buf,0,1024))!=-1)
                {
                    os.write(buf,0,len);
                }

                is.close();
                os.close();
            }

            zipfile.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException stops extraction and returns -1; entries already written stay on
            // disk.
            return -1;
        }
        LogUtils2.log("解压完成");
        return 0;
    }
    private static boolean isInsideDir(String dirPath, File file) throws IOException {
        String base=new File(dirPath).getCanonicalPath();
        String target=file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base+File.separator);
    }
    //Create Zip decompression directory
    public static File createEntryFile(String outPath,String fileName){
        // Builds the parent path one segment at a time. For example, "css/app.css" under "/d/"
        // creates "/d/css/" and returns /d/css/app.css. A name without a slash maps directly under
        // outPath.
        String[] dirPath=fileName.split("/");
        File file;
        if(dirPath.length>1){
            for(int i=0; i<dirPath.length-1;i++){
                outPath=outPath+dirPath[i]+"/";
                file=new File(outPath);
                if(!file.exists())
                {
                    file.mkdirs();
                }
            }
            file=new File(outPath,dirPath[dirPath.length-1]);
            return file;
        }else{
            file=new File(outPath,fileName);
            return file;
        }
    }
}
