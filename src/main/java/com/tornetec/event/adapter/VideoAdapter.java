/*
 * Binds video entries into rows with source, title, a type tag, cover image and a playing
 * indicator. Because rows are recycled, each bind first puts the tag and play widgets back into an
 * idle state and then applies the item's isPlay and isStopAnimation flags. Taps go to the listener
 * from setListener with 0 as the second argument.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.VideoBean;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class VideoAdapter extends SimpleHeaderFooterAdapter<VideoBean> {

    private OnItemClickListener listener;

    public VideoAdapter(Context context, List<VideoBean> datas, int xmlLayout) {
        super(context, datas, xmlLayout);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holderHelper, VideoBean item, int position) {
        holderHelper.setText(R.id.tvTitle, item.getSource());
        // The tag is made visible again first because type 2 hides it and a recycled row may still
        // be hidden.
        holderHelper.setVisible(R.id.tvStatus_str, true);
        // A type with no case here keeps the tag text, background and icon left by the row's
        // previous item.
        switch (item.getType()) {
            /**
             * 类型 0视频 1直播
             */
            case 0:
                holderHelper.setBackgroundResource(R.id.tvStatus_str, R.drawable.ic_video_shipin_bg);
                holderHelper.setText(R.id.tvStatus_str, "视频");
                holderHelper.setImageResource(R.id.imgIcon, R.drawable.ic_video_shipin);
                break;
            case 1:
                holderHelper.setBackgroundResource(R.id.tvStatus_str, R.drawable.confirm_ff6600_shape2dp);
                holderHelper.setText(R.id.tvStatus_str, "直播");
                holderHelper.setImageResource(R.id.imgIcon, R.drawable.ic_video_zhibo);
                break;
            case 2:
                holderHelper.setVisible(R.id.tvStatus_str, false);
                holderHelper.setImageResource(R.id.imgIcon, R.drawable.ic_video_shipin);
                break;
        }

        holderHelper.setText(R.id.tvIntro, item.getTitle());
        // With no cover the default background is set at once; otherwise that same image serves as
        // the placeholder during the cross-fade load.
        if (TextUtils.isEmpty(item.getCover()))
            ((ImageView) holderHelper.getView(R.id.imgBg)).setImageResource(R.mipmap.ic_bg_video);
        else
            ImageLoader.getInstance().loadImageWithCrossFade(context, item.getCover(), (ImageView) holderHelper.getView(R.id.imgBg), R.mipmap.ic_bg_video);
        // The ivPlaying drawable must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) holderHelper.getView(R.id.ivPlaying)).getDrawable();
        // Resets to the idle look and stops the animation, since a recycled row may have been
        // playing.
        holderHelper.setVisible(R.id.llIsPlay, false);
        holderHelper.setVisible(R.id.ivPlay, true);
        animationDrawable.stop();
        if (item.isPlay()) {
            holderHelper.setVisible(R.id.llIsPlay, true);
            holderHelper.setVisible(R.id.ivPlay, false);
            holderHelper.setBackgroundResource(R.id.tvStatus_str, R.drawable.sp_video_play);
            animationDrawable.start();
        }
        // Checked after isPlay, so it wins: the playing layout stays on screen but its animation
        // is frozen.
        if (item.isStopAnimation()) {
            holderHelper.setVisible(R.id.llIsPlay, true);
            holderHelper.setVisible(R.id.ivPlay, false);
            animationDrawable.stop();
        }
        holderHelper.setOnClickListener(v -> listener.onItemClick(position, 0));

    }
}
