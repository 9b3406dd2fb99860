/*
 * Lists betting groups, each with a two-column grid of bet options, under a header that shows a
 * guess count and a countdown. Callers must set event, guessNumber, endTime and itemListener
 * before binding. bindItem reads the event's bet status for every option grid, bindHeader parses
 * guessNumber and endTime as longs, and option taps go to itemListener. The header's CountDownView
 * is kept in a field so that stopCountDown can halt it later.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.libs.base.MainApplication;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.app.libs.utils.wrapRecycler.SpaceItemDecoration;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.SpBean;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.callback.BettingCallback;
import com.tornetec.event.utils.CountDownView;

import java.util.HashMap;
import java.util.List;

/**
 * 热门分组适配器
 */

public class HotGameGroupAdapter extends SimpleHeaderFooterAdapter<SpBean> implements CountDownView.CountDownCallback {

    private String guessNumber;
    private String endTime;
    private LsEventListBean event;
    private View headView;
    private BettingCallback itemListener;
    private CountDownView countDownView;
    /**
     * Read from UserManager once, when the adapter is created, so a later change to the coin name
     * is not picked up.
     */
    private String coinName = UserManager.getInstance().getCoinName();

    public HotGameGroupAdapter(Context context, List<SpBean> dados, int layoutId) {
        super(context, dados, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, SpBean spBean, int position) {
        // Uses holder.getAdapterPosition rather than position, so the element is hidden only on
        // the row at adapter position 0.
        holder.setVisible(R.id.electronic, holder.getAdapterPosition() != 0);
        RecyclerView gvHot = (RecyclerView) holder.getView(R.id.gv_hot);
        holder.setText(R.id.tv_listTitle, spBean.getName());
        holder.setText(R.id.tv_listNotes, spBean.getDesc());
        // A new two-span GridLayoutManager is set on every bind, including binds of recycled rows.
        gvHot.setLayoutManager(new GridLayoutManager(context, 2));
        //设置item之间的间隔
        SpaceItemDecoration spaceItemDecoration;
        // If the grid already has a decoration at index 0, nothing is added, so a recycled row
        // does not pile up extra spacing on each bind. Only a grid with no decoration gets 10dp
        // top, 0 bottom and 5dp left and right spacing.
        if (gvHot.getItemDecorationCount() > 0) {
            if (gvHot.getItemDecorationAt(0) == null) {
                HashMap<String, Integer> map = new HashMap<>();
                map.put("top_decoration", DimenUtils.dpToPx(context, 10));
                map.put("bottom_decoration", DimenUtils.dpToPx(context, 0));
                map.put("left_decoration", DimenUtils.dpToPx(context, 5));
                map.put("right_decoration", DimenUtils.dpToPx(context, 5));
                spaceItemDecoration = new SpaceItemDecoration(map);
                gvHot.addItemDecoration(spaceItemDecoration);
            }
        } else {
            HashMap<String, Integer> map = new HashMap<>();
            map.put("top_decoration", DimenUtils.dpToPx(context, 10));
            map.put("bottom_decoration", DimenUtils.dpToPx(context, 0));
            map.put("left_decoration", DimenUtils.dpToPx(context, 5));
            map.put("right_decoration", DimenUtils.dpToPx(context, 5));
            spaceItemDecoration = new SpaceItemDecoration(map);
            gvHot.addItemDecoration(spaceItemDecoration);
        }

        // A fresh option adapter is built on each bind from the group's options and the event's
        // bet status, so setEvent must have been called first or event is null here.
        BetOptionAdapter betOptionAdapter = new BetOptionAdapter(context, spBean.getOp(), R.layout.gridview_item_hot, event.getBet_status());
        betOptionAdapter.setListener(new BetOptionAdapter.OnBetClickListener() {
            // A value of -1 means no toast has been shown yet, so the first call always shows one.
            private long lastClickTime = -1;

            @Override
            public void onBetClick(int positionChild) {
                notifyBet(spBean, positionChild);
            }

            private void notifyBet(SpBean spBean, int positionChild) {
                // Passes the group, null and the tapped option index, so setItemListener must have
                // been called before any option is tapped.
                itemListener.onSpSelected(spBean, null, positionChild);
            }

            // 1.5 秒内不重复提示
            private void showThrottledToast(int resId) {
                if (lastClickTime > 0) {
                    // Example: a toast at 10000 ms stores 10000. A call at 11000 ms returns
                    // because 11500 > 11000, and a call at 11600 ms shows the toast again.
                    if (lastClickTime + 1500 > System.currentTimeMillis()) {
                        return;
                    }
                }

                lastClickTime = System.currentTimeMillis();
                T.ToastShowContent(resId);
            }
        });
        gvHot.setAdapter(betOptionAdapter);
    }

    public void setEvent(LsEventListBean event) {
        this.event = event;
    }

    public void setItemListener(BettingCallback itemListener) {
        this.itemListener = itemListener;
    }

    public void setGuessNumber(String guessNumber) {
        this.guessNumber = guessNumber;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public void bindHeader(ViewHolder holder) {
        // Both header views are stored in fields, and stopCountDown later uses countDownView.
        countDownView = (CountDownView) holder.getView(R.id.cdv);
        headView = (View) holder.getView(R.id.rlHead);
        // The dp margins are converted to pixels only when a context exists, and otherwise the
        // view keeps its own margins.
        if (context != null) {
            countDownView.setTopMargin(DimenUtils.dpToPx(context, 10), 0, 0, 0);
            countDownView.setIconMargin(DimenUtils.dpToPx(context, 6), 0, 0, 0);
            countDownView.setTitleMargin(DimenUtils.dpToPx(context, 6), 0, 0, 0);
            countDownView.setTimeMargin(DimenUtils.dpToPx(context, 6), 0, 0, 0);
            countDownView.setNumberMargin(DimenUtils.dpToPx(context, 6), 0, 0, 0);
            countDownView.setBoxMargin(DimenUtils.dpToPx(context, 6), 0, DimenUtils.dpToPx(context, 6), 0);
            countDownView.setLeftRightMargin(DimenUtils.dpToPx(context, 5), 0, DimenUtils.dpToPx(context, 5), 0);
            countDownView.setGapMargin(DimenUtils.dpToPx(context, 5), 0, DimenUtils.dpToPx(context, 5), 0);
            countDownView.setEdgeMargin(DimenUtils.dpToPx(context, 5), 0, DimenUtils.dpToPx(context, 5), 0);
            countDownView.setSideMargin(DimenUtils.dpToPx(context, 5), 0, DimenUtils.dpToPx(context, 5), 0);
        }
        // guessNumber must be a numeric string, or parseLong throws NumberFormatException. Only a
        // positive count shows the text formatted through R.string.guess_number.
        if (Long.parseLong(guessNumber) > 0) {
            holder.setVisible(R.id.tvGuessNumber, true);
            holder.setText(R.id.tvGuessNumber, MainApplication.getAppContext().getString(R.string.guess_number, guessNumber));
        } else {
            holder.setVisible(R.id.tvGuessNumber, false);
        }
        // The division runs before the subtraction, so both values are in seconds. Example:
        // endTime "5000" at 4,900,250 ms gives 5000 - 4900 = 100 seconds left. An endTime that has
        // already passed gives a negative value.
        countDownView.setTime(Long.parseLong(endTime) - (System.currentTimeMillis()) / 1000);
        countDownView.start();
        countDownView.setCountDownCallBack(this);
    }

    /**
     * Required by CountDownView.CountDownCallback. Reaching zero triggers no action in this
     * adapter.
     */
    @Override
    public void onCountDownFinished() {

    }

    public void stopCountDown() {
        // countDownView stays null until bindHeader runs, so this check covers a header that was
        // never bound.
        if (null != countDownView) {
            countDownView.stop();
        }
    }

}
