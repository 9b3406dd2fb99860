// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller.IDanmakuView).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void setCallback(DrawHandler.Callback callback);

    void showFPS(boolean show);

    void enableDanmakuDrawingCache(boolean enable);

    void start();

    void show();

    void hide();

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();

    void setVisibility(int visibility);
}
