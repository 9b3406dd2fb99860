/*
 * Static helpers over java.io.File used by the download service. ensureFile prepares the download
 * directory, listFiles feeds the extraction pass, and the delete methods clear directories
 * recursively. All of them take plain path strings and add a trailing separator where a directory
 * is expected.
 */
package com.tornetec.event.ui.x5.web_service;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作工具类
 */
public class FileUtils {
    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir
     *            将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a
     *         deletion fails, the method stops attempting to delete and returns
     *         "false".
     */
    public static boolean deleteDirectory(String dir) {
        boolean flag = false;
        if (!dir.endsWith(File.separator)) {
            dir += File.separator;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        // Stops at the first failed deletion, leaves the remaining entries untouched, and returns
        // false.
        for (int i = 0; files != null && i < files.length; i++) {
            // Any entry named YJHtml.zip is kept. That leaves its parent non-empty, so the
            // parent's own delete fails and false propagates upward.
            if(files[i].getName().equals("YJHtml.zip")){
                continue;
            }
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        if (dirFile.delete()) {
            return true;
        }
        return false;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }
    /**
     * @Description:列出某目录中所有的文件
     */
    public static List<File> listFiles(String filePath){
        File file;
        List<File> list=new ArrayList<>();
        if (!filePath.endsWith(File.separator)){
            filePath=filePath+File.separator;
        }
        file=new File(filePath);
        // A missing path, or a path that is a plain file, yields an empty list.
        if (!file.exists() || !file.isDirectory()){
            return list;//空
        }
        // Only direct children that are regular files are collected; subdirectories are not
        // entered.
        for (File f:file.listFiles()) {
            if (f.isFile()){
                list.add(f);
            }
        }
        return list;
    }
    //创建目录（失败时创建文件）并返回其绝对路径
    public static String ensureFile(String filePath) throws IOException {
        File file=new File(filePath);
        // mkdirs returns false both on failure and when the directory already exists. In the
        // second case createNewFile just returns false and replaces nothing.
        if (!file.mkdirs()){file.createNewFile();}
        return file.getAbsolutePath();
    }
}
