package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tornetec.event.bus.PairHolder;

import com.flyco.animation.ZoomExit.ZoomOutExit;

import org.greenrobot.eventbus.EventBus;

public class RedPackHintDialog extends BaseDialog<RedPackHintDialog> {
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
                EventBus.f().c(new PairHolder(2));
                dismiss();
            }
        });
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        widthScale(0.85F);
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_red_pack_2, null);
        bindViews(inflate);
        return inflate;
    }

    /**
     * Both getters return null until the layout is inflated in onCreateView(), so callers fill in the time
     * and text only after that.
     */
    public TextView getDescView() {
        return descView;
    }

    public TextView getTimeView() {
        return timeView;
    }

}
