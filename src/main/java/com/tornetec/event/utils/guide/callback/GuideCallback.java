/*
 * Callbacks for an overlay being shown, removed, or having a highlighted view tapped.
 */
package com.tornetec.event.utils.guide.callback;

import android.view.View;

public interface GuideCallback {
    void onShow();

    void onDismiss();

    void onTargetClick(View view);
}
