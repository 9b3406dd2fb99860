/*
 * Holds an upload reply in two levels: code and detail sit at the top, and the stored path sits
 * one level down in the nested DataBean.
 */
package com.dalmenex.mvp.bean;

/**
 * The reply to a file upload: the stored file's path.
 */
public class FileBean {
    private int code;
    private String detail;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
