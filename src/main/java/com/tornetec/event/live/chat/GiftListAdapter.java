/*
 * Lays out gifts in a grid whose items all have the same width. Each item shows the picture, the
 * name and the price divided by the coin rate. The stroke highlight follows each bean's isSelect
 * flag, so a caller changes the selection by updating the beans and notifying the adapter.
 */
package com.tornetec.event.live.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.live.R;

import java.util.List;

/**
 * 礼物列表适配器
 */
public class GiftListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<GiftInfoBean> gifts;
    private int itemWidth;
    private int columnCount;
    private int verticalSpacing;
    private int horizontalSpacing;


    /**
     * itemWidth sets every item's width in pixels, as used by getView; the adapter keeps the gift
     * list itself rather than a copy.
     */
    public GiftListAdapter(Context context, List<GiftInfoBean> gifts, int itemWidth, int columnCount, int verticalSpacing, int horizontalSpacing) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.gifts = gifts;
        this.itemWidth = itemWidth;
        this.columnCount = columnCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public GiftInfoBean getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new GiftHolder();
            view = inflater.inflate(R.layout.live_chat_msg_gift_item, parent, false);
            // AbsListView.LayoutParams are set because the item sits inside a list or grid; height
            // wraps the item's content.
            AbsListView.LayoutParams absParams = new AbsListView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(absParams);
            holder.giftImage = view.findViewById(R.id.imgProp);
            holder.nameText = view.findViewById(R.id.textPropName);
            holder.tipText = view.findViewById(R.id.textGiftTip);
            view.setTag(holder);
        } else {
            holder = (GiftHolder) view.getTag();
        }

        GiftInfoBean giftManagerBean = getItem(position);
        // Only the picture load needs the context check; the name and price are bound either way.
        if (context!=null){
            Glide.with(context)
                    .load(giftManagerBean.getPic())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.mipmap.gift_bg)
                    .error(R.mipmap.gift_bg)
                    .into(holder.giftImage);
        }

        holder.nameText.setText(giftManagerBean.getName());
        // The price is cut to a whole number by longValue before it is divided by the coin rate.
        holder.tipText.setText(""+giftManagerBean.getPrice().longValue()/UserManager.getInstance().getCoinRate());

        // Both branches set a background, so a recycled view never keeps the highlight of the gift
        // it showed before.
        if (giftManagerBean.isSelect()) {
            view.findViewById(R.id.viewGiftItem).setBackground(context.getResources().getDrawable(R.drawable.round_stroke_1dp_ff555555_0dp));
        } else {
            view.findViewById(R.id.viewGiftItem).setBackground(context.getResources().getDrawable(R.color.transparent));
        }
        return view;
    }

    private class GiftHolder {
        private ImageView giftImage;
        private TextView nameText;
        private TextView tipText;
    }
}
