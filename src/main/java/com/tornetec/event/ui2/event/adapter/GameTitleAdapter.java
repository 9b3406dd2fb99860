package com.tornetec.event.ui2.event.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * Game tab list. A click reports the item's current position with 1 as the second argument;
 * GameTitleAltAdapter passes 2 and keeps the bind-time position (its rows are not dragged).
 */
public class GameTitleAdapter extends SimpleHeaderFooterAdapter<GameTitleBean> {

    private OnItemClickListener listener;

    public GameTitleAdapter(Context activity, List<GameTitleBean> list, int layoutId) {
        super(activity, list, layoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, GameTitleBean bean, final int position) {
        holder.setText(R.id.tvTitle, bean.getName());
        ImageLoader.getInstance().loadContextImageWithTransform(context, bean.getIcon(), (ImageView)holder.getView(R.id.ivIcon), R.mipmap.game_default);
        // The position is looked up at click time: drags move rows without rebinding them.
        holder.setOnClickListener(v -> {
            listener.onItemClick(items.indexOf(bean), 1);
        });
    }

}
