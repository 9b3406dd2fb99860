// Stand-in for YImagePicker (com.ypx.imagepicker.bean.ImageItem): a picked image's file path.
package com.ypx.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
