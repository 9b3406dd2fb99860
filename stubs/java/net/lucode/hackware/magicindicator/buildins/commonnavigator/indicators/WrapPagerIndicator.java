// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a filled rounded box behind
// the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boxRect = new RectF();
    private List<Rect> titleBounds = new ArrayList<>();
    private int verticalPadding;
    private int selected;

    public WrapPagerIndicator(Context context) {
        super(context);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (selected < 0 || selected >= titleBounds.size()) return;
        Rect title = titleBounds.get(selected);
        // The box shrinks inward from the title bounds by the vertical padding; MagicIndicator
        // grows it outward around the text content and has a horizontal padding too.
        boxRect.set(title.left, title.top + verticalPadding, title.right, title.bottom - verticalPadding);
        float radius = boxRect.height() / 2;
        canvas.drawRoundRect(boxRect, radius, radius, paint);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        invalidate();
    }
}
