/*
 * Lists stream quality choices in a RecyclerView, with a label row placed in front of the caller's
 * items. The constructor adds that row with the marker id "lql", so adapter position 0 is the
 * label and the caller's item i sits at position i + 1. selectedIndex and the position passed to
 * the click listener both count that label row. Each bound view is tagged with its position, and
 * the shared onClick reads the tag back to report it.
 */
package com.tornetec.event.live.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenex.mvp.bean.QualityBean;
import com.tornetec.event.live.R;

import java.util.ArrayList;
import java.util.List;

public class QualityAdapter extends RecyclerView.Adapter<QualityAdapter.QualityViewHolder> implements
        View.OnClickListener {
    private List<QualityBean> qualities = new ArrayList<>();
    private Context context;

    private QualityClickListener clickListener;
    private int selectedIndex;

    /**
     * A null qualities list still leaves the label row, so the adapter always has at least one
     * item.
     */
    public QualityAdapter(Context context, List<QualityBean> qualities, int selectedIndex) {
        this.context = context;
        QualityBean bean = new QualityBean();
        bean.setId("lql");
        bean.setTitle("清晰度:");
        bean.setUrl("");
        this.qualities.add(bean);
        if (qualities != null) this.qualities.addAll(qualities);
        this.selectedIndex = selectedIndex;
    }

    public void setOnQualityClickListener(QualityClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(QualityViewHolder holder, int position) {
        holder.itemView.setTag(position);
        holder.title.setText(qualities.get(position).getTitle());

        // Only the row whose position equals selectedIndex gets the red text and outlined
        // background.
        if (selectedIndex == position) {
            holder.title.setTextColor(context.getResources().getColor(R.color.color_ffff5555));
            holder.title.setBackground(context.getResources().getDrawable(R.drawable.round_stroke_1dp_ff5555_14dp));
        }
        // The label row is dimmed to 60% opacity so it reads as a caption, not a choice.
        if ("lql".equals(qualities.get(position).getId())) {
            holder.title.setAlpha(0.6f);
        }
    }

    @Override
    public int getItemCount() {
        if (qualities == null || qualities.isEmpty()) return 0;
        return qualities.size();
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder is the adapter position, so a tap on the label row
        // reports 0.
        if (clickListener != null) clickListener.onQualityClick(v, (int) v.getTag());
    }

    @Override
    public QualityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.quality_list_item, parent, false);
        QualityViewHolder viewHolder = new QualityViewHolder(view);
        view.setOnClickListener(this);
        return viewHolder;
    }

    class QualityViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public QualityViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textQuality);

        }
    }

    public interface QualityClickListener {
        void onQualityClick(View v, int position);
    }
}
