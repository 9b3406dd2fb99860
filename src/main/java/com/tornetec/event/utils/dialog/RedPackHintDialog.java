package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.e.e.a_2;
import com.tornetec.event.bus.PairHolder;

import g.e.a.n.c_2;

import org.greenrobot.eventbus.EventBus;

public class RedPackHintDialog extends a_2<RedPackHintDialog> {
    private TextView timeView;
    private TextView descView;
    private View guessButton;

    public RedPackHintDialog(Context context) {
        super(context);
    }

    private void bindViews(View inflate) {
        timeView = (TextView) inflate.findViewById(R.id.tvTime);
        guessButton = inflate.findViewById(R.id.tvToGuess);
        descView = (TextView) inflate.findViewById(R.id.tvDesc);
        inflate.findViewById(R.id.viewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The PairHolder with 2 is handed to EventBus first, and only then does the dialog dismiss
        // itself.
        guessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PairHolder(2));
                dismiss();
            }
        });
    }

    @Override
    public void c() {

    }

    @Override
    public View b() {
        c(0.85F);
        a(new c_2());
        View inflate = View.inflate(b, R.layout.dialog_red_pack_2, null);
        bindViews(inflate);
        return inflate;
    }

    /**
     * Both getters return null until the layout is inflated in b(), so callers fill in the time
     * and text only after that.
     */
    public TextView getDescView() {
        return descView;
    }

    public TextView getTimeView() {
        return timeView;
    }

}
