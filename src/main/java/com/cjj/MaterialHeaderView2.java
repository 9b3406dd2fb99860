/*
 * A refresh header for MaterialRefreshLayout that passes pull and refresh callbacks to a
 * MaterialWaveView it creates on attach. Until the view is attached, waveView is null and those
 * callbacks do nothing, while setWaveColor only stores the color for later. onAttachedToWindow
 * also records screen density in a static field and adds an empty ImageView.
 */
package com.cjj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MaterialHeaderView2 extends FrameLayout implements RefreshHeader {

    private static final String TAG = MaterialHeaderView2.class.getSimpleName();
    private MaterialWaveView waveView;
    private static float density;
    private int waveColor;


    public MaterialHeaderView2(Context context) {
        this(context, null);
    }

    public MaterialHeaderView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialHeaderView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    protected void init(AttributeSet attrs, int defStyleAttr) {
        // Setup is skipped in the layout editor preview. setWillNotDraw(false) makes this
        // FrameLayout run onDraw, which it skips by default, and setClipToPadding(false) lets
        // children draw into the padding.
        if (isInEditMode()) return;

        setClipToPadding(false);
        setWillNotDraw(false);
    }

    @Override public void onRefreshing(MaterialRefreshLayout materialRefreshLayout) {
        if (waveView != null) {
            waveView.onRefreshing(materialRefreshLayout);
        }
    }

    /**
     * Refresh progress is not forwarded to the wave view.
     */
    @Override public void onRefreshProgress(MaterialRefreshLayout materialRefreshLayout, float fraction) {
    }

    @Override public void onRefreshComplete(MaterialRefreshLayout materialRefreshLayout) {
        if (waveView != null) {
            waveView.onRefreshComplete(materialRefreshLayout);
        }
    }

    @Override public void onPullProgress(MaterialRefreshLayout materialRefreshLayout, float fraction) {
        if (waveView != null) {
            waveView.onPullProgress(materialRefreshLayout, fraction);
        }
    }

    @Override public void onPullStart(MaterialRefreshLayout materialRefreshLayout) {
        if (waveView != null) {
            waveView.onPullStart(materialRefreshLayout);
        }
    }

    public int getWaveColor() {
        return waveColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        density = this.getContext().getResources().getDisplayMetrics().density;

        // Each attach creates and adds a new wave view and image view, and waveView points to the
        // newest one. The stored color is applied first, so a color set before attach takes
        // effect.
        waveView = new MaterialWaveView(this.getContext());
        waveView.setColor(waveColor);
        addView(waveView);

        ImageView localImageView = new ImageView(this.getContext());
        addView(localImageView);
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;
        if (waveView != null) {
            waveView.setColor(this.waveColor);
        }
    }

}
