/*
 * A refresh header that scales and fades itself with pull progress, and swaps an image for a
 * "正在刷新..." text while refreshing. It inflates layout_loading once in the constructor. onPullStart
 * shrinks the header almost to nothing and shows the image, onPullProgress grows it through
 * ProgressInterpolator, onRefreshing shows the text, and onRefreshComplete collapses it to scale
 * 0.
 */
package com.cjj;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SunLayout2 extends FrameLayout implements RefreshHeader {

    private static final String TAG = SunLayout2.class.getSimpleName();
    ImageView loadImage;
    TextView loadText;
    private ObjectAnimator loadingAnimator;

    public SunLayout2(Context context) {
        this(context, null);
    }

    public SunLayout2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunLayout2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {

        // With a null root, the layout's own root params are dropped, and addView gives the view
        // default FrameLayout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_loading,
                null);
        loadImage = (ImageView) view.findViewById(R.id.ivLoad);
        loadText = (TextView) view.findViewById(R.id.tvLoad);
        loadText.setText("");
        addView(view);
    }

    public void reset() {
    }

    @Override public void onRefreshing(MaterialRefreshLayout materialRefreshLayout) {
        loadText.setText("正在刷新...");
        loadText.setVisibility(VISIBLE);
        loadImage.setVisibility(GONE);
        startLoading();
    }

    @Override public void onRefreshProgress(MaterialRefreshLayout materialRefreshLayout, float progress) {
    }

    public void startLoading() {

    }

    @Override public void onRefreshComplete(MaterialRefreshLayout materialRefreshLayout) {
        reset();
        ViewCompat.setScaleX(this, 0);
        ViewCompat.setScaleY(this, 0);
    }

    @Override public void onPullProgress(MaterialRefreshLayout materialRefreshLayout, float progress) {
        // The same interpolated value drives scale and alpha, so the header fades in as it grows.
        float scale = ProgressInterpolator.interpolate(1f, progress);
        ViewCompat.setScaleX(this, scale);
        ViewCompat.setScaleY(this, scale);
        ViewCompat.setAlpha(this, scale);
        // Because the check is written as a negation, a NaN progress also clears the text, as does
        // any progress below a full pull.
        if (!(progress >= 1f)) {
            loadText.setText("");
        }
    }

    @Override public void onPullStart(MaterialRefreshLayout materialRefreshLayout) {
        loadText.setVisibility(GONE);
        loadImage.setVisibility(VISIBLE);
        // The header starts nearly collapsed, with the image shown and the text hidden, and
        // onPullProgress grows it from there.
        ViewCompat.setScaleX(this, 0.001f);
        ViewCompat.setScaleY(this, 0.001f);
    }


}
