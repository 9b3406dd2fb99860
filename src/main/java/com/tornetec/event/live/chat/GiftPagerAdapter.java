/*
 * Shows gifts already split into pages, each page a seven-column GridView bound with
 * GiftGridAdapter. Tapping a gift moves a stroke highlight from the last tapped item to the new
 * one and reports the gift's id and picture URL to the listener. The highlight is kept in a single
 * field shared by all pages, so only one gift shows it at a time.
 */
package com.tornetec.event.live.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalmenex.mvp.bean.GiftInfoBean;
import com.tornetec.event.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物页面适配器
 */
public class GiftPagerAdapter extends PagerAdapter {
    private Context context;
    private List<List<GiftInfoBean>> pages;
    private OnGiftClickListener listener;

    /**
     * updatePages later clears and refills this same list, so the caller's list object is changed
     * in place.
     */
    public GiftPagerAdapter(Context context, List<List<GiftInfoBean>> pages) {
        this.context = context;
        this.pages = pages;
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null argument is ignored and the current pages are kept.
     */
    public void updatePages(List<List<GiftInfoBean>> pages) {
        if (pages != null) {
            this.pages.clear();
            this.pages.addAll(pages);
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {

        GridView gridView = new GridView(context);
        gridView.setNumColumns(7);

        final List<GiftInfoBean> data = new ArrayList<GiftInfoBean>();
        // An empty page list or an empty page returns null, and no view is added for that
        // position.
        if (pages == null || pages.size() == 0) {
            return null;
        }
        data.addAll(pages.get(position));
        if (data.size() == 0) {
            return null;
        }

        final GiftGridAdapter giftManagerAdapter = new GiftGridAdapter(viewGroup.getContext(), data, R.layout.live_chat_msg_gift_item);
        gridView.setAdapter(giftManagerAdapter);
        giftManagerAdapter.setSelectable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position_1, long id) {
                // The highlight is set on the view itself, not on the bean; the previously tapped
                // view, possibly on another page, is reset to transparent first.
                if (selectedView != null) {
                    selectedView.setBackground(context.getResources().getDrawable(R.color.transparent));
                }
                View itemView = view.findViewById(R.id.viewGiftItem);
                itemView.setBackground(context.getResources().getDrawable(R.drawable.round_stroke_1dp_ff555555_0dp));
                selectedView = itemView;
                if (listener != null) {
                    // position_1 is the index within this page's copied list, so the id and
                    // picture come from that page's gifts.
                    listener.onGiftClick(data.get(position_1).getId(), data.get(position_1).getPic());
                }
            }
        });
        // 添加Gridview
        viewGroup.addView(gridView);
        return gridView;
    }

    /**
     * Holds the item view that currently shows the highlight; it is null until the first tap.
     */
    private View selectedView;

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public interface OnGiftClickListener {
        void onGiftClick(String giftId, String url);
    }
}
