/*
 * Glide transformation that picks centerCrop or fitCenter from an image-viewer ScaleType. equals,
 * hashCode and updateDiskCacheKey all derive from the class id plus the scale type. As a result,
 * Glide's memory and disk caches treat two instances with the same type as one and keep different
 * types apart.
 */
package com.app.libs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import it.liuting.imagetrans.ScaleType;

import java.security.MessageDigest;

/**
 * Scales a picture to its view as the image viewer's scale type says: CENTER_CROP crops to fill,
 * any other fits inside.
 */
public class ScaleTypeTransformation extends BitmapTransformation {
    private static final String ID = "com.app.libs.utils.ScaleTypeTransformation";
    private final ScaleType scaleType;

    public ScaleTypeTransformation(Context context, ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Only CENTER_CROP crops; every other value, null included, falls through to fitCenter.
        if (scaleType == ScaleType.CENTER_CROP) {
            return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        }
        return TransformationUtils.fitCenter(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScaleTypeTransformation && ((ScaleTypeTransformation) o).scaleType == scaleType;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same scale type gives the same string and so the same hash.
        return (ID + scaleType).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // These bytes become part of Glide's disk cache key, so changing ID or the type's string
        // form makes earlier cached results miss.
        messageDigest.update((ID + scaleType).getBytes(CHARSET));
    }
}
