/*
 * Splits the shared emoji list into ViewPager pages, each a GridView of rows × columns cells whose
 * last cell is kept for a delete key. reloadEmojis works out the page count, and instantiateItem
 * builds each page's grid around a copied slice of the list. Taps are forwarded to the listener as
 * the emoji's text, or as "delete" for the last cell.
 */
package com.tornetec.event.live.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.libs.base.MainApplication;
import com.app.libs.utils.EmojiManager;
import com.pelrania.myutils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情页面适配器
 */
public class EmojiPagerAdapter extends PagerAdapter {
    private Context context;

    /**
     * The default of 3 is always replaced by the constructor argument.
     */
    private int rows = 3;
    private int columns;
    private List<EmojiManager.EmojiItem> emojis;
    private int pageCount;
    private OnEmojiClickListener listener;


    public EmojiPagerAdapter(Context context, int columns, int rows, OnEmojiClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.columns = columns;
        this.rows = rows;
        reloadEmojis();
    }

    /**
     * Rounds up to whole pages of rows × columns − 1 emojis; rows × columns must be above 1 or the
     * division fails. Example: 3 rows × 7 columns gives 20 emojis per page, so 45 emojis make 2
     * full pages plus 1, which is 3 pages. The pager is not notified here.
     */
    public void reloadEmojis() {
        EmojiManager.init();
        emojis = EmojiManager.getInstance().getEmojiItems();
        if (emojis == null) {
            pageCount = 0;
        } else {
            // 每页最后一格留给删除按钮
            int pageSize = rows * columns - 1;
            pageCount = emojis.size() / pageSize;
            if (emojis.size() % pageSize != 0) {
                pageCount++;
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @SuppressLint("ResourceType")
    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        // A new GridView is built for each page, and destroyItem removes it from the container
        // again.
        final GridView gridView = new GridView(context);
        gridView.setPadding(0, DimenUtils.dpToPx(context, 10.0F), 0, 0);
        gridView.setNumColumns(columns);
        gridView.setSelector(android.R.color.transparent);
        gridView.setVerticalSpacing(DimenUtils.dpToPx(context, 10.0F));
        gridView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));

        int pageSize = rows * columns;
        final List<EmojiManager.EmojiItem> data = new ArrayList<>();
        // startIndex is the number of emojis per page, not an index. Example with 45 emojis and 20
        // per page: page 2 starts at 40 and, as the last page, ends at 45, so it shows 5 emojis.
        // addAll copies the subList view, so the page keeps its own slice.
        int startIndex = pageSize - 1;
        int startPosition = position * startIndex;
        int endPosition = position < getCount() - 1 ? startPosition + startIndex : emojis.size();
        data.addAll(emojis.subList(startPosition, endPosition));

        // The grid is given the full cell count, so cells after the slice are blank and its last
        // cell becomes the delete key.
        final EmojiGridAdapter emojiManagerAdapter = new EmojiGridAdapter(MainApplication.getAppContext(), data, pageSize);
        gridView.setAdapter(emojiManagerAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on blank cells between the last emoji and the delete cell are ignored; the
                // listener is called without a null check.
                if (position < data.size()) {
                    listener.onEmojiClick(data.get(position).getText());
                } else if (position == parent.getCount() - 1) {
                    listener.onEmojiClick("delete");
                }
            }
        });
        container.addView(gridView);
        return gridView;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(String emoji);
    }


}
