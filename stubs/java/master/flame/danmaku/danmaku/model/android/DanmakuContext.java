// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuContext):
// the display settings; the view uses the speed factor, text scale and line limit of scrolling
// comments, and keeps the rest.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public float scrollSpeedFactor = 1;
    public float scaleTextSize = 1;
    public int margin;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
    public boolean duplicateMergingEnabled;
    public int danmakuStyle;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    /**
     * The values are ignored here; DanmakuFlameMaster uses them to size the chosen outline, shadow
     * or projection.
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        duplicateMergingEnabled = enabled;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlapping) {
        this.overlapping = overlapping;
        return this;
    }

    public DanmakuContext setDanmakuMargin(int margin) {
        this.margin = margin;
        return this;
    }
}
