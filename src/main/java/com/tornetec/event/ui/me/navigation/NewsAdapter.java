/*
 * Binds article titles to rows of a header/footer list; tapping a row opens NewsInfoDataActivity
 * with that article's id and a type of 1.
 */
package com.tornetec.event.ui.me.navigation;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ArticleBean;
import com.tornetec.event.ui.home.NewsInfoDataActivity;

import java.util.List;

public class NewsAdapter extends SimpleHeaderFooterAdapter<ArticleBean> {
    public NewsAdapter(Context ct, List<ArticleBean> datas, int layoutId) {
        super(ct, datas, layoutId);
    }
    /*
     * 功能：设置内容
     * */
    @Override
    public void bindItem(ViewHolder holder, final ArticleBean article, int position) {
        holder.setText(R.id.tvTitle, article.getTitle());

        // The article is captured as final, so each row's listener opens the article it was last
        // bound to, even after the holder is recycled.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NewsInfoDataActivity.class);
                intent.putExtra("id", article.get_id());
                intent.putExtra("type", 1);
                context.startActivity(intent);
            }
        });
    }
}
