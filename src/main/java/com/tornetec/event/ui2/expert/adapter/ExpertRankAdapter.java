/*
 * Binds rank-board cards, each listing up to five experts with a name and a value. The board type
 * cycles with position modulo 3. It picks the title, the background and, for the first type only,
 * the five tvBFB labels. Rows are filled from the bean's list in order, and the first missing
 * entry hides its row. A tap logs an analytics event naming the board, then opens the experts list
 * screen with index position + 1.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.androidkun.xtablayout.TypefaceHelper;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.ExpertBankListBean;
import com.dalmenex.mvp.bean.ExpertBean;
import com.tornetec.event.ui.home.experts.ExpertsListActivity;
import com.tornetec.event.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertRankAdapter extends SimpleHeaderFooterAdapter<ExpertBankListBean> {

    public ExpertRankAdapter(Context context, List<ExpertBankListBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, final ExpertBankListBean bean, final int position) {
        View ll = viewHolder.getView(R.id.ll);
        // The first card gets a 10dp left inset and a 7dp right inset. Every later card gets only
        // a 10dp right inset, so only the first card is padded on its left.
        int tenDp = DimenUtils.dpToPx(context, 10);
        if (position == 0) {
            ll.setPadding(tenDp, 0, DimenUtils.dpToPx(context, 7), 0);
        } else {
            ll.setPadding(0, 0, tenDp, 0);
        }
        // Board type repeats every three cards: positions 0, 3 and 6 use the first title and
        // background, 1, 4 and 7 the second, and 2, 5 and 8 the third. Any non-negative position
        // lands in exactly one branch.
        int num = position % 3;
        if (num == 0) {
            viewHolder.setText(R.id.tvTitle, "专\n家\n命\n中\n榜");
            viewHolder.setBackgroundRes(R.id.llBg, R.mipmap.bg_yy_expert_mzl);
        } else if (num == 1) {
            viewHolder.setText(R.id.tvTitle, "专\n家\n人\n气\n榜");
            viewHolder.setBackgroundRes(R.id.llBg, R.mipmap.bg_yy_expert_rqb);
        } else if (num == 2) {
            viewHolder.setText(R.id.tvTitle, "专\n家\n连\n红\n榜");
            viewHolder.setBackgroundRes(R.id.llBg, R.mipmap.bg_yy_expert_lhb);
        }
        //三个榜单 不同的显示
        viewHolder.setVisible(R.id.tvBFB1, false);
        viewHolder.setVisible(R.id.tvBFB2, false);
        viewHolder.setVisible(R.id.tvBFB3, false);
        viewHolder.setVisible(R.id.tvBFB4, false);
        viewHolder.setVisible(R.id.tvBFB5, false);

        // All five labels were hidden just above and are shown again only for the first board
        // type, so a recycled card from another type never keeps them.
        if (num == 0) {
            viewHolder.setVisible(R.id.tvBFB1, true);
            viewHolder.setVisible(R.id.tvBFB2, true);
            viewHolder.setVisible(R.id.tvBFB3, true);
            viewHolder.setVisible(R.id.tvBFB4, true);
            viewHolder.setVisible(R.id.tvBFB5, true);
        }
        // Each of the five value texts is set bold on every bind, whether or not its row ends up
        // filled.
        TextView tvHitRate1 = (TextView) viewHolder.getView(R.id.tvHitRate1);
        TextView tvHitRate2 = (TextView) viewHolder.getView(R.id.tvHitRate2);
        TextView tvHitRate3 = (TextView) viewHolder.getView(R.id.tvHitRate3);
        TextView tvHitRate4 = (TextView) viewHolder.getView(R.id.tvHitRate4);
        TextView tvHitRate5 = (TextView) viewHolder.getView(R.id.tvHitRate5);
        tvHitRate1.setTypeface(TypefaceHelper.bold(context));
        tvHitRate2.setTypeface(TypefaceHelper.bold(context));
        tvHitRate3.setTypeface(TypefaceHelper.bold(context));
        tvHitRate4.setTypeface(TypefaceHelper.bold(context));
        tvHitRate5.setTypeface(TypefaceHelper.bold(context));

        // Nested checks fill rows in order and stop at the first missing index, which is hidden as
        // INVISIBLE so it keeps its layout space. Rows after it are not touched: with three
        // experts, rows 1 to 3 are filled, ll4 is hidden and ll5 stays as it was. An empty list
        // changes no row.
        List<ExpertBean> data = bean.getList();
        if (0 < data.size()) {
            // Only the first expert's avatar is loaded, into ivHead, with the default head
            // drawable as placeholder.
            ImageLoader.getInstance().loadImageWithCrossFade(context, data.get(0).getAvatar(), viewHolder.getImageView(R.id.ivHead), R.drawable.user_head);
            viewHolder.setText(R.id.tvName1, data.get(0).getName());
            viewHolder.setText(R.id.tvHitRate1, data.get(0).getValue());
            if (1 < data.size()) {
                viewHolder.setText(R.id.tvName2, data.get(1).getName());
                viewHolder.setText(R.id.tvHitRate2, data.get(1).getValue());
                // Rows 2 and later are made visible again explicitly, because an earlier bind of
                // this recycled card may have hidden them.
                viewHolder.getView(R.id.ll2).setVisibility(View.VISIBLE);
                if (2 < data.size()) {
                    viewHolder.setText(R.id.tvName3, data.get(2).getName());
                    viewHolder.setText(R.id.tvHitRate3, data.get(2).getValue());
                    viewHolder.getView(R.id.ll3).setVisibility(View.VISIBLE);
                    if (3 < data.size()) {
                        viewHolder.setText(R.id.tvName4, data.get(3).getName());
                        viewHolder.setText(R.id.tvHitRate4, data.get(3).getValue());
                        viewHolder.getView(R.id.ll4).setVisibility(View.VISIBLE);
                        if (4 < data.size()) {
                            viewHolder.setText(R.id.tvName5, data.get(4).getName());
                            viewHolder.setText(R.id.tvHitRate5, data.get(4).getValue());
                            viewHolder.getView(R.id.ll5).setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.getView(R.id.ll5).setVisibility(View.INVISIBLE);
                        }
                    } else {
                        viewHolder.getView(R.id.ll4).setVisibility(View.INVISIBLE);
                    }

                } else {
                    viewHolder.getView(R.id.ll3).setVisibility(View.INVISIBLE);
                }

            } else {
                viewHolder.getView(R.id.ll2).setVisibility(View.INVISIBLE);
            }

        }
        viewHolder.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab name sent with the event uses the same position modulo 3 mapping as the
                // card title above.
                Map<String, Object> map = new HashMap();
                if (position % 3 == 0) {
                    map.put("tab", "命中榜");
                } else if (1 == position % 3) {
                    map.put("tab", "人气榜");
                } else if (2 == position % 3) {
                    map.put("tab", "连红榜");
                }

                // Logs the num_forecast_rank event through Umeng analytics before navigating.
                MobclickAgent.onEventObject(context, "num_forecast_rank", map);
                // The list screen receives position + 1, not reduced modulo 3: position 0 sends 1
                // and position 3 sends 4.
                context.startActivity(new Intent(context, ExpertsListActivity.class).putExtra("index", position + 1));
            }
        });
    }
}
