// Stand-in for MaterialRefreshLayout (com.cjj.MaterialWaveView): a band of the wave colour across
// the top of the header that grows with the pull and stays while refreshing.
package com.cjj;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class MaterialWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;

    public MaterialWaveView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight() * fraction, paint);
    }

    public void onPullStart(MaterialRefreshLayout materialRefreshLayout) {
        fraction = 0;
        invalidate();
    }

    public void onPullProgress(MaterialRefreshLayout materialRefreshLayout, float fraction) {
        this.fraction = ProgressInterpolator.interpolate(1, fraction);
        invalidate();
    }

    public void onRefreshing(MaterialRefreshLayout materialRefreshLayout) {
        fraction = 1;
        invalidate();
    }

    public void onRefreshComplete(MaterialRefreshLayout materialRefreshLayout) {
        fraction = 0;
        invalidate();
    }
}
