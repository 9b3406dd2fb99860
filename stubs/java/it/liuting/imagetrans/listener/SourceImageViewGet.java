// Stand-in for imagetrans (it.liuting.imagetrans.listener.SourceImageViewGet): the thumbnail view
// that an image opens from.
package it.liuting.imagetrans.listener;

import android.widget.ImageView;

public interface SourceImageViewGet {
    ImageView getImageView(int position);
}
