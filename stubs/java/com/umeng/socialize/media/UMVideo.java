package com.umeng.socialize.media;

/**
 * Stands in for the UMeng share video, given by its URL.
 */
public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
