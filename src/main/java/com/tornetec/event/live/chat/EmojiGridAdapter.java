/*
 * Fills one page of the emoji grid. It reports a fixed cell count given by its creator, which can
 * be larger than the emoji list. Cells past the emojis show the delete icon in the last cell and
 * nothing in the others.
 */
package com.tornetec.event.live.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.libs.utils.EmojiManager;
import com.tornetec.event.live.R;

import java.util.List;

/**
 * 表情网格适配器
 */
public class EmojiGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<EmojiManager.EmojiItem> emojis;
    private int count;

    /**
     * count is the number of grid cells on the page; getItem is only valid for positions below
     * emojis.size(), and any higher position throws.
     */
    public EmojiGridAdapter(Context context, List<EmojiManager.EmojiItem> emojis, int count) {
        this.inflater = LayoutInflater.from(context);
        this.emojis = emojis;
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public EmojiManager.EmojiItem getItem(int i) {
        return emojis.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        EmojiHolder holder;
        if (view == null) {
            holder = new EmojiHolder();
            view = inflater.inflate(R.layout.msg_emoji_item, parent, false);
            holder.emojiView = view.findViewById(R.id.imgEmoji);
            view.setTag(holder);
        } else {
            holder = (EmojiHolder) view.getTag();
        }
        // Example: count 21 with 15 emojis draws emojis in cells 0 to 14, leaves cells 15 to 19
        // empty and puts delete in cell 20. The empty cells clear their drawable because a
        // recycled view may still show an older image.
        if (position < emojis.size()) {
            EmojiManager.EmojiItem emoji = emojis.get(position);
            if (emoji != null) {
                holder.emojiView.setImageResource(emoji.getResId());
            }
        } else if (position == count - 1) {
            holder.emojiView.setImageResource(R.mipmap.delete_emoji);
        } else {
            holder.emojiView.setImageDrawable(null);
        }

        return view;
    }

    private class EmojiHolder {
        private ImageView emojiView;
    }

}
