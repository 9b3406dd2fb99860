/*
 * Binds game tab rows with a name and an icon that falls back to a default image. A click reports
 * the row's position to the listener set through setListener, with 2 as the second argument.
 */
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

public class GameTitleAltAdapter extends SimpleHeaderFooterAdapter<GameTitleBean> {

    private OnItemClickListener listener;

    public GameTitleAltAdapter(Context activity, List<GameTitleBean> list, int layoutId) {
        super(activity, list, layoutId);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(ViewHolder holder, GameTitleBean bean, final int position) {
        holder.setText(R.id.tvTitle, bean.getName());
        ImageLoader.getInstance().loadContextImageWithTransform(context, bean.getIcon(), (ImageView)holder.getView(R.id.ivIcon), R.mipmap.game_default);
        // The position is the one captured at bind time. The listener is not null-checked, so it
        // must be set before any click.
        holder.setOnClickListener(v -> {
            listener.onItemClick(position, 2);
        });
    }

}
