/*
 * Splits a gift list into pages of eight, four columns by two rows, for a ViewPager, each page
 * being a transparent GridView with its own GiftListAdapter. setData must run before pages are
 * built, because it stores the list and computes the page count that instantiateItem uses to slice
 * it. A tap clears the select flag on every gift in the shared list, sets it on the tapped gift,
 * reports the gift to the listener and refreshes every page adapter created so far, so only one
 * gift shows as selected across all pages.
 */
package com.tornetec.event.live.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.libs.base.MainApplication;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.GiftInfoBean;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter2 extends PagerAdapter {
    private int pageCount;
    private int columns = 4, rows = 2;

    /**
     * Shared by all pages; selection flags are written straight into these beans.
     */
    private List<GiftInfoBean> gifts;
    private int itemWidth;
    private Context context;
    /**
     * Gets one adapter for each instantiateItem call, so a tap can redraw every page built so far.
     */
    public List<GiftListAdapter> pageAdapters = new ArrayList<>();
    private GiftSelectListener listener;
    private String roomId, streamId;
    private int giftType;
    private int anchorId;

    public GiftPagerAdapter2(Context context, GiftSelectListener selectListener, String roomId, String streamId, int giftType, int anchorId) {
        this.context = context;
        listener = selectListener;
        // One grid cell per column across the full screen, e.g. 1080 px / 4 = 270 px per cell.
        itemWidth = DimenUtils.getScreenWidth(MainApplication.getAppContext()) / columns;
        this.roomId = roomId;
        this.streamId = streamId;
        this.giftType = giftType;
        this.anchorId = anchorId;
    }

    /**
     * Ceiling division by eight: 17 gifts give 2 full pages plus a remainder of 1, so 3 pages; a
     * null or empty list gives 0.
     */
    public void updatePageCount() {
        if (this.gifts == null) {
            pageCount = 0;
            return;
        }
        int per_count = rows * columns;
        pageCount = this.gifts.size() / per_count;
        if (this.gifts.size() % per_count != 0) {
            pageCount += 1;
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

        GridView gv = new GridView(context);
        gv.setPadding(0, DimenUtils.dpToPx(context, 10f), 0, 0);
        gv.setNumColumns(columns);
        gv.setVerticalSpacing(DimenUtils.dpToPx(context, 10));

        //这里将背景变为透明的
        gv.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));  //去掉点击时的选中背景

        final int per_count = rows * columns;
        List<GiftInfoBean> pagers = new ArrayList<>();
        int start = position * per_count;
        // Every page but the last ends eight items after its start; the last ends at the list
        // size, e.g. with 17 gifts page 2 covers indices 16 to 17.
        int end = position < getCount() - 1 ? start + per_count : gifts.size();
        pagers.addAll(gifts.subList(start, end));

        GiftListAdapter pageAdapter = new GiftListAdapter(MainApplication.getAppContext(), pagers, itemWidth, position, giftType, anchorId);
        pageAdapters.add(pageAdapter);
        gv.setAdapter(pageAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                // The listener gets the gift id, the page index and the index inside that page,
                // not the index in the full list.
                listener.onGiftSelected(pagers.get(index).getId(), position, index);

                for (GiftInfoBean bean : gifts) {
                    bean.setSelect(false);
                }

                // start + index turns the page-local index into the shared-list index, e.g. page
                // 1, cell 3 gives 8 + 3 = 11.
                gifts.get(start + index).setSelect(true);

                for (GiftListAdapter adapter : pageAdapters) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        container.addView(gv);

        return gv;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    /**
     * Keeps the caller's list object itself, so the later select-flag changes are visible to the
     * caller too.
     */
    public void setData(List<GiftInfoBean> gifts) {
        this.gifts = gifts;
        updatePageCount();
        GiftPagerAdapter2.this.notifyDataSetChanged();
    }

    public interface GiftSelectListener {
        void onGiftSelected(String id, int parent, int select);
    }


}
