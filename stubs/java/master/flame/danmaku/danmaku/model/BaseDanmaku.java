// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.BaseDanmaku): one comment
// with its text, look and the time it appears.
package master.flame.danmaku.danmaku.model;

/**
 * Concrete here, with the type kept in a field; in DanmakuFlameMaster this class is abstract and
 * each type is its own subclass.
 */
public class BaseDanmaku {
    public long time;
    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int borderColor;
    public int padding;
    public byte priority;
    public boolean isLive;
    public final int type;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
