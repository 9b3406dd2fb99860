/*
 * Carries version details in seven private fields, each with a plain getter and setter and no
 * logic; unlike UserBean, it does not implement Serializable.
 */
package com.dalmenex.mvp.bean;

public class VersionBean {
    /**
     * versionCode is an int and version_code a String; each has its own setter, and nothing here
     * keeps them in step.
     */
    private int versionCode;
    private boolean isPass;
    private String version;
    private String version_code;
    private String url;
    private String desc;
    private int type;

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersion_code() {
        return version_code;
    }

    /**
     * Following the JavaBeans is/set pattern, the property here is named pass, not isPass.
     */
    public boolean isPass() {
        return isPass;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setPass(boolean pass) {
        isPass = pass;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    /**
     * type is left out, so two instances that differ only in type print the same.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "versionCode=" + versionCode +
                ", isPass=" + isPass +
                ", version='" + version + '\'' +
                ", version_code='" + version_code + '\'' +
                ", url='" + url + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
