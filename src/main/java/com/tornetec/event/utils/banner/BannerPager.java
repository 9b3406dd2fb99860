/*
 * Adapts the joker pager to the app's BannerConfig. setConfig hands the pager options to the base
 * class, then applies the transformer, page gap and side padding directly on the inner ViewPager.
 * The click, data and autoplay calls forward to the base class's own calls. The setters return
 * this so screens can chain them.
 */
package com.tornetec.event.utils.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.joker.pager.holder.ViewHolderCreator;

import java.util.List;

/**
 * The app's banner: the joker BannerPager set up from a BannerConfig, with the names the screens
 * use for its calls. A click reports the banner view and the page's position.
 */
public class BannerPager<T> extends com.joker.pager.BannerPager<T> {

    public interface OnBannerClickListener {
        void onClick(View view, int position);
    }

    public BannerPager(Context context) {
        super(context);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The joker pager's first child is its ViewPager.
     */
    private ViewPager getViewPager() {
        return (ViewPager) getChildAt(0);
    }

    public BannerPager<T> setConfig(BannerConfig config) {
        setPagerOptions(config.options);
        ViewPager viewPager = getViewPager();
        // Without a transformer the ViewPager keeps its own. false keeps the pages drawn in their
        // normal order.
        if (config.transformer != null) {
            viewPager.setPageTransformer(false, config.transformer);
        }
        viewPager.setPageMargin(config.pageMargin);
        // Equal left and right padding narrows each page by twice the value. With clipping turned
        // off, the neighbouring pages draw into that padding at the sides.
        viewPager.setPadding(config.pagePadding, 0, config.pagePadding, 0);
        viewPager.setClipToPadding(false);
        return this;
    }

    public BannerPager<T> setBannerConfig(BannerConfig config) {
        return setConfig(config);
    }

    public BannerPager<T> setOnItemClickListener(final OnBannerClickListener listener) {
        // The base listener reports only a position, so this wrapper adds the banner itself as the
        // view.
        super.setOnItemClickListener(new com.joker.pager.BannerPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onClick(BannerPager.this, position);
            }
        });
        return this;
    }

    public BannerPager<T> setOnBannerClickListener(OnBannerClickListener listener) {
        return setOnItemClickListener(listener);
    }

    public BannerPager<T> setOnPageClickListener(OnBannerClickListener listener) {
        return setOnItemClickListener(listener);
    }

    public BannerPager<T> setData(List<T> pages, ViewHolderCreator creator) {
        setPages(pages, creator);
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Adds rather than replaces, so each call keeps the listeners added before it.
        getViewPager().addOnPageChangeListener(listener);
    }

    public void startAutoPlay() {
        startTurning();
    }

    public void stopAutoPlay() {
        stopTurning();
    }
}
