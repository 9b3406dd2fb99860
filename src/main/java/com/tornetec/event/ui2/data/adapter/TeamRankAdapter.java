/*
 * Binds one team row of a group ranking, where the rank comes only from the row's list position.
 * The first three positions show medal images and every later position shows a printed number.
 * Each row also shows the team name, its team_fraction value and its icon.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.TeamsBean;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class TeamRankAdapter extends SimpleHeaderFooterAdapter<TeamsBean> {

    public TeamRankAdapter(Context context, List<TeamsBean> data, int line_item_layout) {
        super(context, data, line_item_layout);
    }

    /**
     * @param vh       ViewHolder
     * @param data     该行数据
     * @param position 该行所在adapter的position
     */
    @Override
    public void bindItem(ViewHolder vh, TeamsBean data, int position) {

        // tvNo and imgRank visibility are both set in every branch so that a recycled row never
        // shows both. Rank follows list order alone; nothing here sorts by points.
        if (position==0){
            vh.setVisible(R.id.tvNo,false);
            vh.setVisible(R.id.imgRank,true);
            vh.setResource(R.id.imgRank,R.mipmap.rank1);
        }else if (position==1){
            vh.setVisible(R.id.tvNo,false);
            vh.setVisible(R.id.imgRank,true);
            vh.setResource(R.id.imgRank,R.mipmap.rank2);
        }else if (position==2){
            vh.setVisible(R.id.tvNo,false);
            vh.setVisible(R.id.imgRank,true);
            vh.setResource(R.id.imgRank,R.mipmap.rank3);
        }else {
            vh.setVisible(R.id.tvNo,true);
            vh.setVisible(R.id.imgRank,false);
            // Position is zero-based, so the fourth row (position 3) prints "4".
            vh.setText(R.id.tvNo,(position+1)+"");
        }

        vh.setText(R.id.tvName,data.getName());
        // team_fraction is turned into text by string concatenation.
        vh.setText(R.id.tvIntegral,data.getTeam_fraction()+"");
        ImageLoader.getInstance().loadContextImage(context, data.getIcon(), (ImageView) vh.getView(R.id.ivIcon));

    }
}
