/*
 * Binds one team row of a ranking list: a medal image for the first three positions and a text
 * rank below them, team icon and name, game name, and two percentages, steady rate and income
 * rate, each with an optional change badge. A rise shows a plus sign with the up icon, and a fall
 * shows the down icon in a second color. A change of zero hides the badge. Tapping a row opens
 * DataDayDeatilsV4Activity with the team bean.
 */
package com.tornetec.event.ui2.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.blankj.utilcode.util.SpanUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.TeamBean;
import com.pelrania.myutils.adapter.ViewHolder;
import com.tornetec.event.ui2.data.DataDayDeatilsV4Activity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class RankAdapter extends SimpleHeaderFooterAdapter<TeamBean> {

    public RankAdapter(Context context, List<TeamBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, TeamBean itemData, int position) {
        // Position 0 hides the view with id view and every other row shows it; it is set both ways
        // because holders are reused.
        if (position == 0) {
            holder.setVisible(R.id.view, false);
        } else {
            holder.setVisible(R.id.view, true);
        }
        // Positions 0 to 2 hide the text rank and show the matching mipmap image; from position 3
        // the text is shown and the image hidden.
        switch (position) {
            case 0:
                holder.setVisible(R.id.tvRank, false);
                holder.setVisible(R.id.imgRank, true);
                holder.setImageResource(R.id.imgRank, R.mipmap.rank1);
                break;
            case 1:
                holder.setVisible(R.id.tvRank, false);
                holder.setVisible(R.id.imgRank, true);
                holder.setImageResource(R.id.imgRank, R.mipmap.rank2);
                break;
            case 2:
                holder.setImageResource(R.id.imgRank, R.mipmap.rank3);
                holder.setVisible(R.id.tvRank, false);
                holder.setVisible(R.id.imgRank, true);
                break;
            default:
                holder.setVisible(R.id.tvRank, true);
                holder.setVisible(R.id.imgRank, false);
                holder.setText(R.id.tvRank, (position + 1) + "");
                break;
        }
        // The text rank ends up holding the item's own rank value, written after the switch.
        holder.setText(R.id.tvRank, itemData.getRank() + "");
        ImageLoader.getInstance().loadContextImage(context, itemData.getTeam_icon(), (ImageView) holder.getView(R.id.ivIcon));
        if (!TextUtils.isEmpty(itemData.getTeam_name())) {
            holder.setText(R.id.tvTitle, itemData.getTeam_name());
            // A nonzero recent change rebuilds the title as the name on one line and the change
            // below it in 10 sp text, for example +3 or -2. Zero keeps the plain name set above.
            if (itemData.getRecent_info() > 0) {
                SpanUtils.with(holder.findView(R.id.tvTitle))
                        .appendLine(itemData.getTeam_name())
                        .append("+" + itemData.getRecent_info())
                        .setFontSize(10, true)
                        .setForegroundColor(Color.parseColor("#F1571D"))
                        .create();
            } else if (itemData.getRecent_info() < 0) {
                SpanUtils.with(holder.findView(R.id.tvTitle))
                        .appendLine(itemData.getTeam_name())
                        .append(itemData.getRecent_info() + "")
                        .setFontSize(10, true)
                        .setForegroundColor(Color.parseColor("#3CA15B"))
                        .create();
            }
        } else {
            holder.setText(R.id.tvTitle, "");
        }
        holder.setText(R.id.tvGameName, !TextUtils.isEmpty(itemData.getGame_name()) ? itemData.getGame_name() : "");
        holder.setText(R.id.tvWDL, itemData.getSteady_rate() + "%");
        // Hidden first because a reused holder may still show the previous row's badge; it is
        // shown again only when the change is nonzero.
        holder.setVisible(R.id.tvWDLFD, false);
        if (itemData.getSteady_float() > 0) {
            holder.setVisible(R.id.tvWDLFD, true);
            holder.setText(R.id.tvWDLFD, "+" + itemData.getSteady_float() + "%");
            holder.setTextColor(R.id.tvWDLFD, Color.parseColor("#F7651F"));
            ((TextView) holder.findView(R.id.tvWDLFD)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_sheng, 0);
        } else if (itemData.getSteady_float() < 0) {
            holder.setVisible(R.id.tvWDLFD, true);
            holder.setText(R.id.tvWDLFD, itemData.getSteady_float() + "%");
            holder.setTextColor(R.id.tvWDLFD, Color.parseColor("#229A4A"));
            ((TextView) holder.findView(R.id.tvWDLFD)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_jiang, 0);
        }
        holder.setText(R.id.tv_income_rate, itemData.getIncome_rate() + "%");
        holder.setText(R.id.tv_income_float, itemData.getIncome_float() + "%");
        // Same pattern as the steady badge: the text is set, then hidden, and only a nonzero
        // change shows it with sign, color and icon.
        holder.setVisible(R.id.tv_income_float, false);
        if (itemData.getIncome_float() > 0) {
            holder.setTextColor(R.id.tv_income_float, Color.parseColor("#F7651F"));
            holder.setVisible(R.id.tv_income_float, true);
            holder.setText(R.id.tv_income_float, "+" + itemData.getIncome_float() + "%");
            ((TextView) holder.findView(R.id.tv_income_float)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_sheng, 0);
        } else if (itemData.getIncome_float() < 0) {
            holder.setTextColor(R.id.tv_income_float, Color.parseColor("#229A4A"));
            holder.setVisible(R.id.tv_income_float, true);
            holder.setText(R.id.tv_income_float, itemData.getIncome_float() + "%");
            ((TextView) holder.findView(R.id.tv_income_float)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_data_jiang, 0);
        }
        // The bean travels as an Intent extra, so TeamBean must be Serializable or Parcelable.
        holder.setOnClickListener(v -> {
            Intent intent = new Intent(context, DataDayDeatilsV4Activity.class);
            intent.putExtra("bean", itemData);
            context.startActivity(intent);
        });
    }
}
