/*
 * Holds one article: a string id, assort, category id, creation and update times, title, video
 * URL, view count, an image array, an AuthorBean, a url, content and an is_link int. The numeric
 * fields are primitives and read 0 when unset, while the reference fields stay null. Getters and
 * setters pass values straight through without copying.
 */
package com.dalmenex.mvp.bean;

public class ArticleBean {
    private String _id;
    private long assort;
    private String category_id;
    /**
     * create_time and update_time are stored as long with no conversion here, and both read 0
     * until set.
     */
    private long create_time;
    private String title;
    private long update_time;
    private String video_url;
    private long views;
    /**
     * The array is stored and returned by reference, so changes a caller makes to it show through
     * this bean.
     */
    private String[] images;
    /**
     * A nested object; toString embeds its own toString output, or null when no author is set.
     */
    private AuthorBean author;
    private String url;
    private String content;
    private int is_link;

    public long getAssort() {
        return assort;
    }

    public AuthorBean getAuthor() {
        return author;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String[] getImages() {
        return images;
    }

    public int getIs_link() {
        return is_link;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public long getViews() {
        return views;
    }

    public String get_id() {
        return _id;
    }

    public void setAssort(long assort) {
        this.assort = assort;
    }

    public void setAuthor(AuthorBean author) {
        this.author = author;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * Leaves out url and is_link, so two articles differing only in those fields print the same.
     */
    @Override
    public String toString() {
        return "ArticleBean{" +
                "_id='" + _id + '\'' +
                ", assort=" + assort +
                ", category_id='" + category_id + '\'' +
                ", create_time=" + create_time +
                ", title='" + title + '\'' +
                ", update_time=" + update_time +
                ", video_url='" + video_url + '\'' +
                ", views=" + views +
                ", images=" + images +
                ", author=" + author +
                ", content='" + content + '\'' +
                '}';
    }
}
