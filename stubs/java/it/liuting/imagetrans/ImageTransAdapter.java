// Stand-in for imagetrans (it.liuting.imagetrans.ImageTransAdapter): an optional overlay that the
// app lays over the viewer; none by default.
package it.liuting.imagetrans;

import android.content.Context;
import android.view.View;

public abstract class ImageTransAdapter {
    protected View onCreateView(Context context) {
        return null;
    }
}
