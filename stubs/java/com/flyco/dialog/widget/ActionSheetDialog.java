// Stand-in for FlycoDialog (com.flyco.dialog.widget.ActionSheetDialog): a sheet at the bottom of
// the screen listing the items, with an optional title and a cancel row; a picked item goes to
// the OnOperItemClickL.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {
    private final String[] items;
    private boolean titleShow = true;
    private String title = "提示";
    private TextView titleView;
    private OnOperItemClickL onOperItemClickL;

    /**
     * animateView is ignored here, while FlycoDialog animates that view behind the sheet as it
     * shows and dismisses.
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public View onCreateView() {
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        titleView = new TextView(mContext);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        root.addView(titleView);
        ListView listView = new ListView(mContext);
        listView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onOperItemClickL != null) {
                    onOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);
        TextView cancel = new TextView(mContext);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancel);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        titleView.setText(title);
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
    }
}
