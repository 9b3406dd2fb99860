// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.loader.IllegalDataException).
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
