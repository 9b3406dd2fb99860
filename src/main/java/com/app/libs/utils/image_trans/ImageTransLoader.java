/*
 * Plugs Glide into the image viewer: for each picture the viewer asks for, the URL is fetched and
 * shown through the ImageLoad callback.
 */
package com.app.libs.utils.image_trans;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import it.liuting.imagetrans.ImageLoad;

/**
 * Loads each picture of the image viewer with Glide.
 */
public class ImageTransLoader implements ImageLoad {

    @Override
    public void loadImage(String url, ImageView imageView) {
        // Glide loads the URL in the background and sets the result into the given view.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
