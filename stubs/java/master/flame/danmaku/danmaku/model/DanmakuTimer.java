// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.DanmakuTimer): the view's
// play clock in milliseconds.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;
}
