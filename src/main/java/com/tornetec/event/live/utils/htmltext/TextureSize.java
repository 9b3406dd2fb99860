/*
 * Reads GL_MAX_TEXTURE_SIZE once when the class loads and serves it as the strip height for
 * NetworkImageGetter tiling.
 */
package com.tornetec.event.live.utils.htmltext;

import android.opengl.GLES10;

import javax.microedition.khronos.opengles.GL10;

public class TextureSize {

    private static final int DEFAULT_MAX_SIZE = 2048;
    private static int maxTextureSize;

    static {

        final int[] maxSize = new int[1];

        GLES10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        // Values below 2048 are raised: if the query leaves 0 in the array the result is 2048,
        // while 4096 stays 4096.
        maxTextureSize = Math.max(maxSize[0], DEFAULT_MAX_SIZE);
    }

    public static int getMaxTextureSize() {
        return maxTextureSize;
    }
}
