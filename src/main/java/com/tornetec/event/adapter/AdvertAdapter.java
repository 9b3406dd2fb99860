/*
 * Binds advert rows in a header/footer list. Each row loads the advert's image into imgPicture.
 * Only adverts with link type 2 react to a tap, which opens the link URL and title in
 * X5WebActivity.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.AdvertBean;
import com.tornetec.event.ui.x5.X5WebActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * @Package com.tornetec.event.adapter
 * 广告适配器
 */
public class AdvertAdapter extends SimpleHeaderFooterAdapter<AdvertBean> {

    public AdvertAdapter(Context context, List<AdvertBean> dados, int layoutId) {
        super(context, dados, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, AdvertBean advertBean, int position) {
        ImageLoader.getInstance().loadContextImage(context, advertBean.getImage_url(), (ImageView) holder.getView(R.id.imgPicture));
        if (advertBean.getLink_type() == 2) {
            holder.setOnClickListener(v -> openWebPage(advertBean.getLink_url(), advertBean.getTitle()));
        } else {
            // Views are recycled, so clearing the listener keeps a row reused from a type-2 advert
            // from opening the old link.
            holder.setOnClickListener(null);
        }
    }

    /**
     * Starts X5WebActivity from the adapter's context with the extras keyed "url" and "title".
     */
    public void openWebPage(String url, String title) {
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
