// Stand-in for imagetrans (it.liuting.imagetrans.ImageLoad): the app loads each image of the
// viewer into the view it is given.
package it.liuting.imagetrans;

import android.widget.ImageView;

public interface ImageLoad {
    void loadImage(String url, ImageView imageView);
}
