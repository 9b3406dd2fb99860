/*
 * Dialog that shows a recharge amount and a list of payment channels in a RecyclerView.
 * onCreateView inflates the layout and binds the views, and showChannels then fills them. It
 * registers itself as the PayChannelAdapter's item listener. A tap on a channel is forwarded to
 * the listener from setListener and closes the dialog, so setListener has to be called before any
 * tap.
 */
package com.tornetec.event.utils.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.libs.listener.OnItemClickListener;
import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.tornetec.event.ui.me.navigation.PayChannelAdapter;

import com.flyco.animation.ZoomExit.ZoomOutExit;

import java.util.List;

@SuppressLint("ValidFragment")
public class PayChannelDialog extends BaseDialog<PayChannelDialog> implements OnItemClickListener {

    private TextView moneyView;
    private RecyclerView channelList;
    private PayChannelAdapter channelAdapter;
    View rootView;
    private OnItemClickListener listener;

    public PayChannelDialog(Context context) {
        super(context);
    }

    private void bindViews(View inflate) {
        moneyView = (TextView) inflate.findViewById(R.id.tvMoney);
        channelList = (RecyclerView) inflate.findViewById(R.id.recyclerView);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(Integer option, Integer position) {
        // The adapter's two values are passed through unchanged, and the dialog closes right after
        // the listener returns.
        listener.onItemClick(option, position);
        dismiss();
    }

    /**
     * This needs the layout already inflated in onCreateView(), since moneyView and channelList are bound
     * there. Each call builds a new adapter and replaces the old list.
     */
    public void showChannels(List<PayChannelBean> channels, String amount) {
        moneyView.setText(amount);
        channelAdapter = new PayChannelAdapter(mContext, channels, R.layout.item_pay_type);
        channelList.setLayoutManager(new LinearLayoutManager(mContext));
        channelList.setAdapter(channelAdapter);
        channelAdapter.setItemListener(this);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        // Takes 85% of the screen width and zooms out when dismissed, the same setup the other
        // dialogs here use.
        widthScale(0.85F);
        dismissAnim(new ZoomOutExit());
        rootView = View.inflate(mContext, R.layout.pop_recharge_pay, null);
        bindViews(rootView);
        return rootView;
    }
}
