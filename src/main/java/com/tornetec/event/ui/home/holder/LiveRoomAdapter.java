/*
 * Feeds a list of live rooms, binding each room's avatar, cover, title, anchor, counts, city and
 * live type into one card layout. Every card is created with this adapter as its click listener.
 * onBindViewHolder stores the position in the card's tag, so onClick turns a tap into the position
 * passed to the OnItemClickListener set by the caller. When setShowFooter is on, only the last
 * card shows its no-more view. The room list is kept as the reference passed in and is read on
 * every bind.
 */
package com.tornetec.event.ui.home.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.LiveRoomListBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 首页视频直播滑动适配
 */
public class LiveRoomAdapter extends RecyclerView.Adapter<LiveRoomAdapter.LiveRoomViewHolder> implements View.OnClickListener {
    private static final int NO_POSITION = -1;
    private Context context;
    private LayoutInflater inflater;
    private List<LiveRoomListBean.DataBean.ListBean> liveRooms;
    private OnItemClickListener itemClickListener;
    /**
     * When true, onBindViewHolder shows the no-more view on the last card and hides it on all
     * others. When false, that view's visibility is not touched.
     */
    private boolean showFooter = false;
    private boolean showLoadMore = false;
    private View footerView;

    public LiveRoomAdapter(Context context, LayoutInflater inflater, List<LiveRoomListBean.DataBean.ListBean> liveRooms) {
        this.context = context;
        this.inflater = inflater;
        this.liveRooms = liveRooms;
    }

    @NonNull
    @Override
    public LiveRoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same card layout, and the card itself is the click target.
        // footerView only keeps the most recently created card.
        footerView = inflater.inflate(R.layout.live_list_item, parent, false);
        footerView.setOnClickListener(this);
        return new LiveRoomViewHolder(footerView);
    }

    /**
     * 加载图片头像
     */
    private void loadAvatar(LiveRoomViewHolder holder, int position) {
        // Loads anchor_avatar with centre crop and shows the live_face image both while loading
        // and on error.
        Glide.with(holder.itemView.getContext())
                .load(liveRooms.get(position).getAnchor_avatar())
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .dontAnimate()
                .placeholder(R.mipmap.live_face)
                .error(R.mipmap.live_face)
                .into(holder.avatarImage);
    }

    /**
     * 加载直播图片
     */
    private void loadCover(LiveRoomViewHolder holder, int position) {
        // Returns early when the holder, its view or its context is missing, so Glide is never
        // called without a context.
        if (holder == null || holder.itemView == null || holder.itemView.getContext() == null) {
            return;
        }
        Glide.with(holder.itemView.getContext())
                .load(liveRooms.get(position).getCover_image())
                .transform(new RoundedCornersTransformation(context, 10))
                .dontAnimate()
                .placeholder(R.mipmap.live_cover)
                .error(R.mipmap.live_cover)
                .into(holder.coverImage);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(LiveRoomViewHolder holder, final int position) {
        // onClick reads this tag back as the position. It is set on every bind because a card is
        // reused for other positions.
        holder.itemView.setTag(position);
        // The follow block is hidden, keeping its space, only when is_fans_show is the string "0";
        // null or any other value shows it.
        holder.followLayout.setVisibility("0".equals(liveRooms.get(position).getIs_fans_show()) ? View.INVISIBLE : View.VISIBLE);
        //image url
        loadAvatar(holder, position);
        loadCover(holder, position);
        holder.titleText.setText(liveRooms.get(position).getTitle());
        holder.anchorName.setText(liveRooms.get(position).getAnchor_nickname());
        holder.watchCount.setText(liveRooms.get(position).getviews_num());
        holder.fansCount.setText(liveRooms.get(position).getFans_count());
        holder.anchorLocation.setText(liveRooms.get(position).getCity());
        holder.liveTypeText.setText(liveRooms.get(position).getTpl_text());
        // tpl 1, 2 and 3 show the watch count, each with its own background, and 2 shares its
        // background with 4. tpl 4 hides the watch count. Any other value leaves the background
        // and watch count as the reused card last had them.
        if ("1".equals(liveRooms.get(position).getTpl())) {
            holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.confirm_ff6600_shape2dp));
            holder.watchCount.setVisibility(View.VISIBLE);
        } else if ("2".equals(liveRooms.get(position).getTpl())) {
            holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.gradient_4da1ff_linear_0));
            holder.watchCount.setVisibility(View.VISIBLE);
        } else if ("3".equals(liveRooms.get(position).getTpl())) {
            holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.gradient_8498a1_linear_0));
            holder.watchCount.setVisibility(View.VISIBLE);
        } else if ("4".equals(liveRooms.get(position).getTpl())) {
            holder.liveTypeBg.setBackground(context.getResources().getDrawable(R.drawable.gradient_4da1ff_linear_0));
            holder.watchCount.setVisibility(View.GONE);
        }
        // With 5 rooms lastIndex is 4, so only the card at position 4 shows the no-more view.
        if (showFooter) {
            int lastIndex = getItemCount() - 1;
            View footer = holder.notMoreView;
            if (position == lastIndex) {
                footer.setVisibility(View.VISIBLE);
            } else {
                footer.setVisibility(View.GONE);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public int getItemCount() {
        return liveRooms.isEmpty() ? 0 : liveRooms.size();
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position set in onBindViewHolder. Taps are ignored while no listener
        // is set.
        if (itemClickListener != null) //判断监听是否为空
            itemClickListener.onItemClick((int) v.getTag());
    }

    /**
     * 直播点击接口
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holds the card's child views, looked up once per card so that each bind needs no
     * findViewById.
     */
    class LiveRoomViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarImage;
        TextView titleText, anchorLocation, anchorName, watchCount, fansCount, liveTypeText;
        ImageView coverImage;
        View livingView, liveTypeBg, followLayout;
        View notMoreView;
        Runnable runnable;
        Handler handler;

        public LiveRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = (CircleImageView) itemView.findViewById(R.id.anchorImg);
            anchorName = (TextView) itemView.findViewById(R.id.anchor_name);
            anchorLocation = (TextView) itemView.findViewById(R.id.anchor_location);
            titleText = (TextView) itemView.findViewById(R.id.anchor_title);
            liveTypeText = (TextView) itemView.findViewById(R.id.live_type);
            watchCount = (TextView) itemView.findViewById(R.id.watch_count);
            fansCount = (TextView) itemView.findViewById(R.id.fans_count);
            coverImage = (ImageView) itemView.findViewById(R.id.live_cover);
            liveTypeBg = itemView.findViewById(R.id.live_type_bg);
            livingView = itemView.findViewById(R.id.living);
            notMoreView = itemView.findViewById(R.id.viewNotMore);
            followLayout = itemView.findViewById(R.id.ll_follow);
        }
    }
}
