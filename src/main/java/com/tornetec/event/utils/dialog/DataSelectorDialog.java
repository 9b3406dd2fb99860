package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.e.e.a_2;
import com.pelrania.myutils.wheel_view.WheelView;

import g.e.a.n.c_2;

public class DataSelectorDialog extends a_2<DataSelectorDialog> {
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
    public void c() {
    }


    @Override
    public View b() {
        c(0.85f);
        a(new c_2());

        View rootView = View.inflate(b, R.layout.layout_data_selector_text, null);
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
