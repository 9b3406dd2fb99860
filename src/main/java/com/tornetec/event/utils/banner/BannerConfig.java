package com.tornetec.event.utils.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.joker.pager.PagerOptions;

/**
 * A banner's settings: the joker pager's options (loop, dots shown, turn time) plus the page
 * transformer, the padding that lets the side pages peek in and the gap between pages. The
 * screens name several settings in more than one way; each name below sets the same thing.
 */
public class BannerConfig {
    PagerOptions options;
    ViewPager.PageTransformer transformer;
    int pagePadding;
    int pageMargin;

    public static class Builder {
        private final PagerOptions.Builder options;
        private final BannerConfig config = new BannerConfig();

        public Builder(Context context) {
            options = new PagerOptions.Builder(context);
        }

        public Builder setLoop(boolean loop) {
            options.setLoopEnable(loop);
            return this;
        }

        public Builder setLoopEnabled(boolean loop) {
            return setLoop(loop);
        }

        public Builder setIndicatorVisibility(int visibility) {
            options.setIndicatorVisibility(visibility);
            return this;
        }

        /**
         * Milliseconds each page stays before the banner turns.
         */
        public Builder setTurnDuration(int duration) {
            options.setTurnDuration(duration);
            return this;
        }

        public Builder setRotationTime(int duration) {
            return setTurnDuration(duration);
        }

        public Builder setInterval(int duration) {
            return setTurnDuration(duration);
        }

        public Builder setPageTransformer(ViewPager.PageTransformer transformer) {
            config.transformer = transformer;
            return this;
        }

        public Builder setPageStyle(ViewPager.PageTransformer transformer) {
            return setPageTransformer(transformer);
        }

        public Builder setPagePadding(int padding) {
            config.pagePadding = padding;
            return this;
        }

        public Builder setHorizontalMargin(int padding) {
            return setPagePadding(padding);
        }

        public Builder setPageMargin(int margin) {
            config.pageMargin = margin;
            return this;
        }

        public Builder setVerticalMargin(int margin) {
            return setPageMargin(margin);
        }

        // The joker pager draws its dots in one fixed style, so these looks of the indicator and
        // its text are accepted and have no effect.

        public Builder setIndicatorColors(int normalColor, int selectedColor) {
            return this;
        }

        public Builder setIndicatorGap(int gap) {
            return this;
        }

        public Builder setIndicatorSpacing(int spacing) {
            return this;
        }

        public Builder setIndicatorGravity(int gravity) {
            return this;
        }

        public Builder setIndicatorAlign(int align) {
            return this;
        }

        public Builder setIndicatorOffset(int offset) {
            return this;
        }

        public Builder setIndicatorMarginBottom(int margin) {
            return this;
        }

        public Builder setIndicatorBottomMargin(int margin) {
            return this;
        }

        public Builder setIndicatorRadius(int radius) {
            return this;
        }

        public Builder setIndicatorSize(int size) {
            return this;
        }

        public Builder setIndicatorWidth(int width) {
            return this;
        }

        public Builder setIndicatorHeight(int height) {
            return this;
        }

        public Builder setBottomHeight(int height) {
            return this;
        }

        public Builder setTextSize(int size) {
            return this;
        }

        public Builder setTextMarginLeft(int margin) {
            return this;
        }

        public BannerConfig build() {
            config.options = options.build();
            return config;
        }
    }
}
