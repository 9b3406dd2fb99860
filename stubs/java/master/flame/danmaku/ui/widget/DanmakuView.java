// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget.DanmakuView): after prepare it
// tells the callback it is prepared; once started its clock runs, it keeps the parser's comments
// and those added, and draws each comment from its time for a few seconds: scrolling ones
// (type 1) cross from right to left on the first free line, top (5) and bottom (4) ones sit
// centred. show and hide switch the drawing on and off.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashSet;
import java.util.Set;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 4000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private Danmakus danmakus = new Danmakus();
    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private boolean started;
    private boolean showing = true;
    private long startedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config;
        danmakus = parser.getDanmakus();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.prepared();
            }
        });
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /**
     * Empty in this stub, so the flag is ignored and no frame rate is drawn, unlike the library's
     * DanmakuView, which draws an FPS readout when this is on.
     */
    @Override
    public void showFPS(boolean show) {
    }

    /**
     * Empty in this stub, so nothing is cached and the flag is ignored, unlike the library, where
     * this turns on its drawing cache for comments.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void start() {
        if (started) return;
        started = true;
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void show() {
        showing = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    public void hide() {
        showing = false;
        setVisibility(INVISIBLE);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (!started) return;
        danmakus.addItem(item);
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        return started ? SystemClock.uptimeMillis() - startedAt : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started || !showing) return;
        timer.currMillisecond = getCurrentTime();
        if (callback != null) callback.updateTimer(timer);
        Integer maxLines = config.maxLines.get(1);
        int scrollLine = 0;
        boolean pending = false;
        for (BaseDanmaku item : danmakus.getItems()) {
            long age = timer.currMillisecond - item.time;
            if (age < 0) {
                pending = true;
                continue;
            }
            if (age > DURATION || item.text == null) continue;
            pending = true;
            paint.setColor(item.textColor);
            paint.setTextSize((item.textSize > 0 ? item.textSize : 25) * config.scaleTextSize);
            float width = paint.measureText(item.text.toString());
            float lineHeight = paint.getTextSize() + item.padding * 2 + config.margin;
            float x = (getWidth() - width) / 2;
            float y;
            if (item.type == 5) {
                y = lineHeight;
            } else if (item.type == 4) {
                y = getHeight() - lineHeight;
            } else {
                if (maxLines != null && scrollLine >= maxLines) continue;
                float progress = Math.min(1, age * config.scrollSpeedFactor / DURATION);
                x = getWidth() - progress * (getWidth() + width);
                y = lineHeight * (++scrollLine);
            }
            canvas.drawText(item.text.toString(), x, y, paint);
            if (shown.add(item) && callback != null) callback.danmakuShown(item);
        }
        if (pending) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }
}
