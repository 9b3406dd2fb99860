/*
 * Red-packet opening dialog. The close view dismisses it. The open view gets no handler here;
 * callers reach it through getOpenView and attach their own.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class RedPackOpenDialog extends BaseDialog<RedPackOpenDialog> {

    private View openView;

    public RedPackOpenDialog(Context context) {
        super(context);
    }

    private void bindViews(View inflate) {
        openView = inflate.findViewById(R.id.viewOpen);
        inflate.findViewById(R.id.viewClose).setOnClickListener(new View.OnClickListener() {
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
        widthScale(0.85F);
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_red_pack_1, null);
        bindViews(inflate);
        return inflate;
    }

    /**
     * Returns null until onCreateView has inflated the layout, so callers attach the open handler
     * only after that.
     */
    public View getOpenView() {
        return openView;
    }
}
