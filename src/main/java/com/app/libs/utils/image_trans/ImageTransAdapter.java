package com.app.libs.utils.image_trans;

/**
 * The image viewer's overlay: none over the pictures.
 */
public class ImageTransAdapter extends it.liuting.imagetrans.ImageTransAdapter {
}
