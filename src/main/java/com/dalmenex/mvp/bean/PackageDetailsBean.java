/*
 * Describes a package: its name, version, description, status, id and a nested ConfigureBean
 * configuration, all through plain getters and setters.
 */
package com.dalmenex.mvp.bean;

public class PackageDetailsBean  {

    private ConfigureBean configure;
    private String desc;
    private String name;
    /**
     * status is a primitive int, so it reads 0 when the value is absent.
     */
    private int status;
    /**
     * version is text, so comparing versions needs parsing; compared as plain strings, "1.10"
     * sorts before "1.9".
     */
    private String version;
    private String _id;

    public ConfigureBean getConfigure() {
        return configure;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String get_id() {
        return _id;
    }

    public void setConfigure(ConfigureBean configure) {
        this.configure = configure;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setName(String name) {
        this.name = name;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
