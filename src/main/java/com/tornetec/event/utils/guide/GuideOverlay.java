/*
 * Lays a full-window guide over an activity, made of highlighted target views, freely placed
 * views, centred lines of text and an optional button. Builder collects these items and passes
 * them to the constructor. show creates an EasyGuideView and gives it the highlight areas. It adds
 * the placed views through addViewWithMargins and puts the texts and the button into one vertical
 * container. It then attaches the guide view to the activity's decor view and installs a touch
 * listener when either touch flag is set. dismiss releases and detaches the guide view, and an
 * optional GuideCallback hears onShow, onDismiss and taps on a highlighted target.
 */
package com.tornetec.event.utils.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.tornetec.event.utils.ease_guide.view.EasyGuideView;
import com.tornetec.event.utils.guide.callback.GuideCallback;
import com.tornetec.event.utils.guide.callback.HighlightShape;
import com.tornetec.event.utils.guide.item.ButtonItem;
import com.tornetec.event.utils.guide.item.HighlightArea;
import com.tornetec.event.utils.guide.item.TextItem;
import com.tornetec.event.utils.guide.item.ViewItem;
import com.tornetec.event.utils.guide.layout.LayoutConstants;

import java.util.ArrayList;
import java.util.List;

public class GuideOverlay {
    /**
     * The activity's decor view: the guide view is added to it and removed from it, and its child
     * index tells whether the overlay is showing.
     */
    private FrameLayout decorView;
    private Activity activity;
    private EasyGuideView guideView;
    /**
     * These initial lists are replaced by whatever the constructor receives; the one-argument
     * constructor passes null for all three.
     */
    private List<HighlightArea> highlightAreas = new ArrayList<>();
    private List<ViewItem> viewItems = new ArrayList<>();
    private List<TextItem> textItems = new ArrayList<>();
    private ButtonItem buttonItem;
    /**
     * Whether a tap outside every highlight dismisses, and whether a tap on a highlight is
     * forwarded to the target as a click.
     */
    private boolean dismissOnOutsideTouch;
    private boolean performClickOnHighlight;
    private LinearLayout container;
    private GuideCallback callback;

    /**
     * Leaves every list and the button null, with dismissOnOutsideTouch true and
     * performClickOnHighlight false.
     */
    public GuideOverlay(Activity activity) {
        this(activity, null, null, null, null, true, false);
    }

    public GuideOverlay(Activity activity, List<HighlightArea> highlightAreas, List<ViewItem> viewItems, List<TextItem> textItems, ButtonItem buttonItem, boolean dismissOnOutsideTouch, boolean performClickOnHighlight) {
        this.activity = activity;
        this.highlightAreas = highlightAreas;
        this.viewItems = viewItems;
        this.textItems = textItems;
        this.buttonItem = buttonItem;
        this.dismissOnOutsideTouch = dismissOnOutsideTouch;
        this.performClickOnHighlight = performClickOnHighlight;
        decorView = (FrameLayout) activity.getWindow().getDecorView();
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 5dp at density 2.75 gives
     * 13.75 + 0.5 = 14.25, which becomes 14.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    // CENTER centers the view on that axis; a negative margin measures from the right/bottom edge instead
    private void addViewWithMargins(View view, int leftMargin, int topMargin, RelativeLayout.LayoutParams lp) {
        // A passed-in LayoutParams is modified in place by the rules and margins below; without
        // one, wrap-content params are created.
        if (lp == null)
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (leftMargin == LayoutConstants.CENTER) {
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        } else if (leftMargin < 0) {
            // e.g. a leftMargin of -20 aligns the view to the parent's right edge with a 20px
            // right margin.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp.rightMargin = -leftMargin;
        } else
            lp.leftMargin = leftMargin;

        if (topMargin == LayoutConstants.CENTER) {
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        } else if (topMargin < 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            lp.bottomMargin = -topMargin;
        } else
            lp.topMargin = topMargin;
        guideView.addView(view, lp);
    }

    /**
     * show must have run first, because guideView is created there. release runs on every call,
     * but removal and onDismiss happen only while the view is still attached (an index of -1 means
     * it is already gone), so repeated calls fire onDismiss once.
     */
    public void dismiss() {
        guideView.release();
        if (decorView.indexOfChild(guideView) > 0) {
            decorView.removeView(guideView);
            if (callback != null)
                callback.onDismiss();
        }
    }

    public void setCallback(GuideCallback callback) {
        this.callback = callback;
    }

    /**
     * Compares the event's coordinates with the view's on-screen bounds, inclusive on every edge;
     * e.g. a 50 by 40 view at (100, 200) accepts x from 100 to 150 and y from 200 to 240.
     */
    public boolean isTouchInside(View view, MotionEvent event) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];
        if (event.getX() < viewX || event.getX() > (viewX + view.getWidth())) {
            return false;
        }
        if (event.getY() < viewY || event.getY() > (viewY + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Uses the same child-index check as dismiss, so it is false before show and after a dismiss.
     */
    public boolean isShowing() {
        return decorView.indexOfChild(guideView) > 0;
    }

    public void show() {

        // Each call builds a new guide view and keeps only the newest in the field, so a second
        // show without a dismiss adds a second overlay.
        guideView = new EasyGuideView(activity);
        guideView.setHightLightAreas(highlightAreas);
        // The texts and the button stack vertically in this container, which is centred on both
        // axes at the end of show.
        container = new LinearLayout(activity);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);

        if (viewItems != null) {
            for (ViewItem item : viewItems) {
                View view = item.view;
                addViewWithMargins(view, item.leftMargin, item.topMargin, item.layoutParams);
            }
        }

        if (textItems != null) {
            // Every text line gets 5dp padding on all sides, and a textSize of -1 falls back to
            // 12sp.
            int padding = dpToPx(activity, 5);
            for (TextItem item : textItems) {
                TextView textView = new TextView(activity);
                textView.setLayoutParams(new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textView.setPadding(padding, padding, padding, padding);
                textView.setGravity(Gravity.CENTER);
                textView.setText(item.text);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(item.textSize==-1?12:item.textSize);
                container.addView(textView);
            }
        }
        if (buttonItem != null) {
            TextView textView = new TextView(activity);
            textView.setGravity(Gravity.CENTER);
            textView.setText(buttonItem.text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(buttonItem.textSize==-1?13:buttonItem.textSize);
            textView.setBackgroundResource(R.drawable.btn_selector);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dpToPx(activity, 10);
            textView.setLayoutParams(lp);
            int padding = dpToPx(activity, 8);
            int verticalPadding = dpToPx(activity, 5);
            textView.setPadding(padding, verticalPadding, padding, verticalPadding);
            // Without a listener the button dismisses the overlay; a supplied listener replaces
            // that, so it must call dismiss itself if the overlay should close.
            textView.setOnClickListener(buttonItem.listener != null ? buttonItem.listener : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(textView);
        }
        addViewWithMargins(container, LayoutConstants.CENTER, LayoutConstants.CENTER, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Match-parent size makes the guide view cover the whole decor view, on top of the
        // activity's existing children.
        decorView.addView(guideView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // With both flags false, no touch listener is set here.
        if (dismissOnOutsideTouch || performClickOnHighlight) {
            guideView.setClickable(true);
            guideView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        // Consuming DOWN claims the gesture, so the matching UP comes back to this
                        // listener.
                        case MotionEvent.ACTION_DOWN:
                            return true;
                        case MotionEvent.ACTION_UP:
                            // Each highlight is checked in turn. A hit dismisses, reports
                            // onTargetClick and may forward a click to the target; a miss
                            // dismisses only when dismissOnOutsideTouch is set. With two
                            // highlights, a tap on one is a miss on the other, but the extra
                            // dismiss no longer fires onDismiss.
                            if (highlightAreas.size() > 0)
                                for (HighlightArea area : highlightAreas) {
                                    View view = area.view;
                                    if (view != null && isTouchInside(view, event)) {
                                        dismiss();
                                        if (callback != null)
                                            callback.onTargetClick(view);
                                        if (performClickOnHighlight)
                                            view.performClick();
                                    } else if (dismissOnOutsideTouch)
                                        dismiss();
                                }
                            else {
                                // With no highlights, any tap dismisses, whichever flag enabled
                                // the listener, and the UP is reported as not consumed.
                                dismiss();
                                return false;
                            }
                        // After the loop, UP falls through to this break and ends at the final
                        // return true.
                        case MotionEvent.ACTION_MOVE:
                            break;
                    }
                    return true;
                }
            });
        }
        // onShow fires only if setCallback was called before show.
        if (callback != null)
            callback.onShow();
    }

    /**
     * Collects the items in its own lists and hands them to the overlay without copying, so
     * builder calls made after build still change what a later show displays.
     * dismissOnOutsideTouch starts true and performClickOnHighlight starts false.
     */
    public static class Builder {
        Activity activity;
        List<HighlightArea> highlightAreas = new ArrayList<>();
        List<ViewItem> viewItems = new ArrayList<>();
        List<TextItem> textItems = new ArrayList<>();
        ButtonItem buttonItem;
        boolean dismissOnOutsideTouch = true;
        boolean performClickOnHighlight;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        /**
         * Wraps a drawable resource in a new ImageView, placed with the same margin rules as
         * addView.
         */
        public Builder addImage(int drawable, int leftMargin, int topMargin) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(drawable);
            viewItems.add(new ViewItem(imageView, leftMargin, topMargin));
            return this;
        }

        /**
         * type is one of the HighlightShape codes and is stored with the view for EasyGuideView to
         * use.
         */
        public Builder addHighlight(View targetView, @HighlightShape int type) {
            HighlightArea area = new HighlightArea(targetView, type);
            highlightAreas.add(area);
            return this;
        }

        public Builder addView(View view, int leftMargin, int topMargin) {
            viewItems.add(new ViewItem(view, leftMargin, topMargin));
            return this;
        }
        public Builder addView(View view, int leftMargin, int topMargin,RelativeLayout.LayoutParams lp) {
            viewItems.add(new ViewItem(view, leftMargin, topMargin,lp));
            return this;
        }

        public Builder addHighlight(HighlightArea area) {
            highlightAreas.add(area);
            return this;
        }

        public Builder addText(String text, int textSize) {
            textItems.add(new TextItem(text, textSize));
            return this;
        }

        public Builder setButton(String text, int textSize, View.OnClickListener listener) {
            buttonItem = new ButtonItem(text, textSize,listener);
            return this;
        }
        public Builder setButton(String text,int textSize) {
            buttonItem = new ButtonItem(text,textSize);
            return this;
        }

        /**
         * Sets dismissOnOutsideTouch, that is, whether a tap outside every highlight closes the
         * overlay.
         */
        public Builder setCancelable(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public GuideOverlay build() {
            return new GuideOverlay(activity, highlightAreas, viewItems, textItems, buttonItem, dismissOnOutsideTouch, performClickOnHighlight);
        }

        public Builder setPerformClickOnHighlight(boolean performClickOnHighlight) {
            this.performClickOnHighlight = performClickOnHighlight;
            return this;
        }
    }
}
