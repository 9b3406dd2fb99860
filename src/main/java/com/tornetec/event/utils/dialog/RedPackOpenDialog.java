package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;

import com.dfsspe.event.R;
import com.flyco.dialog.e.e.a_2;

import g.e.a.n.c_2;

public class RedPackOpenDialog extends a_2<RedPackOpenDialog> {

    private View openView;

    public RedPackOpenDialog(Context context) {
        super(context);
    }

    /**
     * The close view only dismisses. The open view gets no handler here, and callers attach one
     * through getOpenView after the layout is inflated.
     */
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
    public void c() {

    }

    @Override
    public View b() {
        c(0.85F);
        a(new c_2());
        View inflate = View.inflate(b, R.layout.dialog_red_pack_1, null);
        bindViews(inflate);
        return inflate;
    }

    public View getOpenView() {
        return openView;
    }
}
