/*
 * Horizontal row built in code: a 40 dp picture followed by a text, hidden until
 * startGiftAnimation runs. setGift only stores the gift and startGiftAnimation shows it, so
 * setGift must come first. Each start loads the picture with Glide, sets "name xcount", makes the
 * row visible and runs one animation set, whose end hides the row again.
 */
package com.app.libs.utils.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.GiftInfoBean;

/**
 * The banner of a gift just sent in the live room: its picture, name and count, sliding in and
 * fading out.
 */
public class GiftItemView extends LinearLayout {
    /**
     * Delay, in milliseconds, before the fade-out begins.
     */
    private static final long SHOW_MILLIS = 3000;
    private final ImageView giftImage;
    private final TextView giftText;
    private GiftInfoBean gift;

    public GiftItemView(Context context) {
        this(context, null);
    }

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        giftImage = new ImageView(context);
        addView(giftImage, new LayoutParams(size, size));
        giftText = new TextView(context);
        addView(giftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts hidden so that nothing shows before the first gift.
        setVisibility(GONE);
    }

    public void setGift(GiftInfoBean gift) {
        this.gift = gift;
    }

    /**
     * Shows the gift set last with the count, then hides it after a few seconds.
     */
    public void startGiftAnimation(int count) {
        if (gift == null) {
            return;
        }
        Glide.with(getContext()).load(gift.getPic()).into(giftImage);
        giftText.setText(gift.getName() + " x" + count);
        setVisibility(VISIBLE);
        // true makes both child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        // Slides in from one parent width to the left of the laid-out place, reaching that place
        // after 300 ms.
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(300);
        set.addAnimation(slideIn);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        // Example: the set lasts 3000 + 500 = 3500 ms. The row is fully shown from 300 ms to 3000
        // ms and is transparent by 3500 ms.
        fadeOut.setStartOffset(SHOW_MILLIS);
        fadeOut.setDuration(500);
        set.addAnimation(fadeOut);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A finished view animation stops applying its alpha, so without GONE the faded
                // row would pop back into view.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(set);
    }
}
