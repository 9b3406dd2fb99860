// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.DanmakuFactory):
// makes comments of a type (1 scrolls right to left, 4 sits at the bottom, 5 at the top).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type) {
        return new BaseDanmaku(type);
    }
}
