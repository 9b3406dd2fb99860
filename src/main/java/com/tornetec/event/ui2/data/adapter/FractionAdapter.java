/*
 * Renders each FractionBean phase as a titled row that holds its own vertical list, whose rows
 * GroupAdapter binds from the phase's groups. The ranking table is therefore nested as phase, then
 * group, then team rows.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.FractionBean;

import java.util.List;

public class FractionAdapter extends SimpleHeaderFooterAdapter<FractionBean> {

    public FractionAdapter(Context context, List<FractionBean> data, int line_item_layout) {
        super(context, data, line_item_layout);
    }

    /**
     * @param vh       ViewHolder
     * @param data     该行数据
     * @param position 该行所在adapter的position
     */
    @Override
    public void bindItem(ViewHolder vh, FractionBean data, int position) {


        vh.setText(R.id.tvTitle,data.getPhase_name());

        // A new GroupAdapter and layout manager are built on every bind, so a recycled row's inner
        // list is replaced with this phase's groups instead of keeping the previous phase's.
        GroupAdapter adapter = new GroupAdapter(context, data.getGroup(), R.layout.item_jifenbang_ii);
        RecyclerView recyclerView = vh.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        recyclerView.setAdapter(adapter);

    }
}
