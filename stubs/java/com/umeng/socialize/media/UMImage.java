package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stands in for the UMeng share image, given by its URL.
 */
public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
        super(url);
    }
}
