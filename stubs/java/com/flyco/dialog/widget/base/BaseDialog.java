// Stand-in for FlycoDialog (com.flyco.dialog.widget.base.BaseDialog): a dialog whose subclass
// builds the content view; it takes a share of the screen width and plays its show and dismiss
// animations on the content.
package com.flyco.dialog.widget.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected String mTag;
    protected Context mContext;
    protected LinearLayout mLlControlHeight;
    protected View mOnCreateView;
    private float mWidthScale = 1;
    private BaseAnimatorSet mShowAnim;
    private BaseAnimatorSet mDismissAnim;
    private boolean mIsDismissAnim;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        mTag = getClass().getSimpleName();
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mLlControlHeight = new LinearLayout(mContext);
        mLlControlHeight.setOrientation(LinearLayout.VERTICAL);
        mOnCreateView = onCreateView();
        mLlControlHeight.addView(mOnCreateView);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale);
        setContentView(mLlControlHeight, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        mLlControlHeight.setAlpha(1);
        mLlControlHeight.setScaleX(1);
        mLlControlHeight.setScaleY(1);
        if (mShowAnim != null) {
            mShowAnim.listener(null).playOn(mLlControlHeight);
        }
    }

    @Override
    public void dismiss() {
        if (mDismissAnim == null || mLlControlHeight == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (mIsDismissAnim) return;
        mIsDismissAnim = true;
        mDismissAnim.listener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsDismissAnim = false;
                superDismiss();
            }
        }).playOn(mLlControlHeight);
    }

    private void superDismiss() {
        super.dismiss();
    }

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T showAnim(BaseAnimatorSet showAnim) {
        mShowAnim = showAnim;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        mDismissAnim = dismissAnim;
        return (T) this;
    }
}
