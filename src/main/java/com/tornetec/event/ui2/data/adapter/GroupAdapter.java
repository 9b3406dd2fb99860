/*
 * Middle level of the nested ranking table: each GroupBean row shows the group name and fills an
 * inner vertical list with the group's teams through TeamRankAdapter.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.GroupBean;

import java.util.List;

public class GroupAdapter extends SimpleHeaderFooterAdapter<GroupBean> {

    public GroupAdapter(Context context, List<GroupBean> data, int line_item_layout) {
        super(context, data, line_item_layout);
    }

    /**
     * @param vh       ViewHolder
     * @param data     该行数据
     * @param position 该行所在adapter的position
     */
    @Override
    public void bindItem(ViewHolder vh, GroupBean data, int position) {


        vh.setText(R.id.tvTitle,data.getName());

        // The inner adapter is created per bind from this group's team list, so the nested list
        // always matches the row that is currently bound.
        TeamRankAdapter adapter = new TeamRankAdapter(context, data.getTeams(), R.layout.item_jifenbang_iii);
        RecyclerView recyclerView = vh.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(adapter);

    }
}
