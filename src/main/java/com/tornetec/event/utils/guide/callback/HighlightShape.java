/*
 * Integer codes for highlight shapes: rectangle, circle, and oval.
 */
package com.tornetec.event.utils.guide.callback;

public @interface HighlightShape {

    int SHAPE_RECT = 0;
    int SHAPE_CIRCLE = 1;
    int SHAPE_OVAL = 2;

}
