package com.app.libs.utils.image_trans;

import it.liuting.imagetrans.ProgressViewGet;

/**
 * The image viewer's loading indicator; the viewer asks nothing of it.
 */
public class ImageTransProgressBar implements ProgressViewGet {
}
