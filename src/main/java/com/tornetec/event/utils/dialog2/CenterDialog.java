/*
 * Builds a dialog from a layout and style and centers its window through gravity; the short
 * constructor forwards the static default sizes.
 */
package com.tornetec.event.utils.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog {
    private static int dialogWidth = 270;
    private static int dialogHeight = 160;

    public CenterDialog(Context context, int layoutId, int styleId) {
        this(context, dialogWidth, dialogHeight, layoutId, styleId);
    }

    public CenterDialog(Context context, int width, int height, int layoutId, int styleId) {
        super(context, styleId);
        //set content
        setContentView(layoutId);
        //set window params
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //set gravity
        params.gravity = Gravity.CENTER;
        // The attributes object is edited in place, but the window only picks up the new gravity
        // once it is written back here.
        window.setAttributes(params);
    }
}
