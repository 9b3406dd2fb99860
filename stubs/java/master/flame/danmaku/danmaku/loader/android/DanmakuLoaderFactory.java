// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory):
// the loader reads the whole comment stream (the bilibili XML format) into memory; its data
// source hands the bytes on as a stream.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    /**
     * The tag is ignored here and every call builds a new loader; DanmakuFlameMaster hands out a
     * loader only for the tags it knows and null for others.
     */
    public static ILoader create(String tag) {
        return new ILoader() {
            private byte[] bytes = new byte[0];

            @Override
            public IDataSource<InputStream> getDataSource() {
                return new IDataSource<InputStream>() {
                    @Override
                    public InputStream data() {
                        return new ByteArrayInputStream(bytes);
                    }
                };
            }

            @Override
            public void load(InputStream in) throws IllegalDataException {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    bytes = out.toByteArray();
                } catch (IOException e) {
                    throw new IllegalDataException(e);
                }
            }
        };
    }
}
