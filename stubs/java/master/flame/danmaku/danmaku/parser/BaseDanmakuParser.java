// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser.BaseDanmakuParser): turns a
// data source into the comments a view starts with.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource<?> mDataSource;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    protected abstract Danmakus parse();

    /**
     * Parses again on every call; DanmakuFlameMaster parses once and returns the kept result
     * afterwards.
     */
    public Danmakus getDanmakus() {
        Danmakus danmakus = parse();
        return danmakus != null ? danmakus : new Danmakus();
    }
}
