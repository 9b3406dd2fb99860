// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android.Danmakus): a list of
// comments ordered by time.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import java.util.ArrayList;
import java.util.List;

public class Danmakus {
    private final List<BaseDanmaku> items = new ArrayList<>();

    public synchronized void addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).time > item.time) i--;
        items.add(i, item);
    }

    public synchronized List<BaseDanmaku> getItems() {
        return new ArrayList<>(items);
    }
}
