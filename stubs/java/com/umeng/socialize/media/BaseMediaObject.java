/**
 * Stands in for the UMeng share content base: its URL, title, description and thumbnail.
 */
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
