/*
 * Holds one advert entry: an id, image and link URLs, a title, a link type, image height and
 * width, a rotation time and an is_login int. Only getRotation_time changes its value on the way
 * out; every other getter returns the stored field.
 */
package com.dalmenex.mvp.bean;

public class AdvertBean {
    private long _id;
    private int link_type;
    private String image_url;
    private String link_url;
    private String title;
    private int height;
    private int width;
    private int rotation_time;
    private int is_login;

    public int getHeight() {
        return height;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getIs_login() {
        return is_login;
    }

    public int getLink_type() {
        return link_type;
    }

    public String getLink_url() {
        return link_url;
    }

    /**
     * Scales the stored value by 1000, so a stored 5 is returned as 5000. Stored values above
     * 2147483 wrap around the int range when multiplied.
     */
    public int getRotation_time() {
        return rotation_time * 1000;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public long get_id() {
        return _id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setLink_type(int link_type) {
        this.link_type = link_type;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * Prints only the id, title, link type and both URLs; the size, rotation and is_login fields
     * are not shown.
     */
    @Override
    public String toString() {
        return "AdvertBean{" +
                "_id=" + _id +
                ", title='" + title + '\'' +
                ", link_type=" + link_type +
                ", image_url='" + image_url + '\'' +
                ", link_url='" + link_url + '\'' +
                '}';
    }
}
