// Stand-in for BannerPager (com.joker.pager.PagerOptions): whether the banner loops, whether its
// dots show, and how long each page stays before the banner turns.
package com.joker.pager;

import android.content.Context;
import android.view.View;

public class PagerOptions {
    boolean loopEnable = true;
    int indicatorVisibility = View.VISIBLE;
    int turnDuration;

    public static class Builder {
        private final PagerOptions options = new PagerOptions();

        public Builder(Context context) {
        }

        public Builder setLoopEnable(boolean loopEnable) {
            options.loopEnable = loopEnable;
            return this;
        }

        public Builder setIndicatorVisibility(int visibility) {
            options.indicatorVisibility = visibility;
            return this;
        }

        /** Milliseconds per page; 0 or less leaves the turning to the user. */
        public Builder setTurnDuration(int turnDuration) {
            options.turnDuration = turnDuration;
            return this;
        }

        public PagerOptions build() {
            return options;
        }
    }
}
