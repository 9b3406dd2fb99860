package com.tornetec.event.utils.ease_guide.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import com.tornetec.event.utils.guide.callback.HighlightShape;
import com.tornetec.event.utils.guide.item.HighlightArea;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide's overlay: a dimmed layer over the whole window with a clear hole at each highlight
 * area (rectangle, circle or oval), holding the guide's texts and button as children.
 */
public class EasyGuideView extends RelativeLayout {
    private static final int DIM_COLOR = 0xB3000000;
    private List<HighlightArea> areas = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public EasyGuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setHightLightAreas(List<HighlightArea> areas) {
        this.areas = areas;
        invalidate();
    }

    /**
     * Lets go of the highlighted views once the guide is closed.
     */
    public void release() {
        areas = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(DIM_COLOR);
        int[] location = new int[2];
        getLocationOnScreen(location);
        for (HighlightArea area : areas) {
            RectF rect = area.getRect();
            rect.offset(-location[0], -location[1]);
            if (area.type == HighlightShape.SHAPE_CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(),
                        Math.max(rect.width(), rect.height()) / 2, clearPaint);
            } else if (area.type == HighlightShape.SHAPE_OVAL) {
                canvas.drawOval(rect, clearPaint);
            } else {
                canvas.drawRect(rect, clearPaint);
            }
        }
        canvas.restoreToCount(layer);
    }
}
