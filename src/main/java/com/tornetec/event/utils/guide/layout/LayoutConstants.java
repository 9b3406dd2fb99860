/*
 * Sentinel values for guide placement; CENTER is Integer.MAX_VALUE, far beyond any real pixel
 * margin.
 */
package com.tornetec.event.utils.guide.layout;

public class LayoutConstants {
    public static final int MATCH_PARENT = -1;
    public static final int CENTER = Integer.MAX_VALUE;
}
