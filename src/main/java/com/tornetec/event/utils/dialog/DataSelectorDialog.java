/*
 * Builds a picker dialog 85% of the screen wide, with a wheel, a confirm label, a cancel label
 * that closes it, and a zoom-out exit animation. The confirm label and the wheel are exposed
 * through getters so the caller can supply the data and the confirm action. They stay null until
 * onCreateView has run.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;
import com.pelrania.myutils.wheel_view.WheelView;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class DataSelectorDialog extends BaseDialog<DataSelectorDialog> {
    private WheelView wheelView;
    private TextView enterView, cancelView;

    public DataSelectorDialog(Context context) {
        super(context);
    }


    private void initViews(View rootView) {
        wheelView = rootView.findViewById(R.id.wheelView);
        enterView = rootView.findViewById(R.id.tvEnter);
        cancelView = rootView.findViewById(R.id.tvCancel);


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }


    @Override
    public void setUiBeforShow() {
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        dismissAnim(new ZoomOutExit());

        View rootView = View.inflate(mContext, R.layout.layout_data_selector_text, null);
        initViews(rootView);

        return rootView;
    }

    public TextView getEnterView() {
        return enterView;
    }

    public WheelView getWheelView() {
        return wheelView;
    }

}
