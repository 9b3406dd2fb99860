// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.ILoader).
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public interface ILoader {
    IDataSource<?> getDataSource();

    void load(InputStream in) throws IllegalDataException;
}
