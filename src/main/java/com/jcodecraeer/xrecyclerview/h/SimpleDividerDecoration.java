/*
 * Item decoration that reserves dividerHeight pixels below each child and paints a strip across
 * the list there. The divider comes from the theme's listDivider, a given drawable or a solid
 * paint color, depending on the constructor. drawHorizontal draws the drawable when set and the
 * paint when set. The color constructor keeps the theme drawable, so both are drawn. The
 * orientation must be VERTICAL or HORIZONTAL, and both values lead to the same drawing path.
 */
package com.jcodecraeer.xrecyclerview.h;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute the two-argument constructor reads for the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    /**
     * Default thickness of 2 px. Only the drawable and color constructors change it.
     */
    private int dividerHeight = 2;
    private Drawable divider;
    private Paint paint;
    private int orientation;

    /**
     * 通过系统默认属性获取分割线
     */
    public SimpleDividerDecoration(Context context, int orientation) {
        // Rejects any other value with IllegalArgumentException before the theme is read.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // The TypedArray must be recycled after reading, and the drawable taken from it stays
        // usable.
        a.recycle();
    }

    /**
     * 通过自定义drawable获取分割线
     */
    public SimpleDividerDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        divider = ContextCompat.getDrawable(context, drawableId);
        // The drawable's own intrinsic height becomes the gap size.
        dividerHeight = divider.getIntrinsicHeight();
    }

    /**
     * 通过自定义高度和颜色获取分割线
     */
    public SimpleDividerDecoration(Context context, int orientation, int dividerHeight, int dividerColor) {
        // Runs the two-argument constructor first, so the theme divider stays set and the color
        // strip is painted over it.
        this(context, orientation);
        this.dividerHeight = dividerHeight;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces any offset with a bottom gap only, e.g. 2 px below each item by default.
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // VERTICAL draws a strip below each child, and HORIZONTAL draws one below each
        // child.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontal(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 绘制水平分割线
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // The strip spans the parent's width between its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts just past the child's bottom margin, so the strip fills the gap reserved in
            // getItemOffsets.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            // Drawn after the drawable, so a paint color covers the theme divider within the same
            // bounds.
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    /**
     * 绘制竖直分割线
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerHeight;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

}
