/*
 * Lists SpecialBean entries as selectable titles: a row shows a check mark and darker text when
 * the bean's check flag is set, and grey text otherwise. Taps are passed to the listener given
 * through setListener, with the row position and a fixed second argument of 0. The caller then
 * changes the check flags and refreshes the list.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.SpecialBean;

import java.util.List;

public class SpecialAdapter extends SimpleHeaderFooterAdapter<SpecialBean> {

    private OnItemClickListener listener;

    public SpecialAdapter(Context context, List<SpecialBean> data, int line_item_layout) {
        super(context, data, line_item_layout);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * @param vh       ViewHolder
     * @param data     该行数据
     * @param position 该行所在adapter的position
     */
    @Override
    public void bindItem(ViewHolder vh, SpecialBean data, int position) {

        // The separator view is hidden only on the first row, so dividers appear between entries
        // but not above the list.
        if (position==0){
            vh.setVisible(R.id.view, false);
        }else {
            vh.setVisible(R.id.view, true);
        }

        vh.setText(R.id.tvTitle,data.getName());

        // Both branches set the icon visibility and the text colour, so a recycled row cannot keep
        // a previous row's checked look.
        if (data.isCheck()){
            vh.setVisible(R.id.ivCheck,true);
            vh.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.color_4a4a4a));
        }else {
            vh.setVisible(R.id.ivCheck,false);
            vh.setTextColor(R.id.tvTitle,ContextCompat.getColor(context,R.color.color_999999));
        }
        // The handler captures the position from this bind and always sends 0 as the second
        // argument.
        vh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position,0);
            }
        });

    }
}
