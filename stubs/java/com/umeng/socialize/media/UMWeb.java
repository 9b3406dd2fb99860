package com.umeng.socialize.media;

/**
 * Stands in for the UMeng share web page, given by its URL.
 */
public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
