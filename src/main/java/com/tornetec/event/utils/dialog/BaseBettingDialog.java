/*
 * Shows a betting dialog pinned to the bottom of the screen, with a list, a confirm area, a
 * progress bar and a confirm label, and leaves data loading and click handling to subclasses.
 * onCreateView inflates the layout, looks up the views, makes this fragment the confirm area's
 * click listener, enables that area and only then calls loadData. A subclass's loadData and
 * onClick can therefore rely on the public view fields being set.
 */
package com.tornetec.event.utils.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dfsspe.event.R;

abstract public class BaseBettingDialog extends DialogFragment implements View.OnClickListener {
    public ListView listView;
    public LinearLayout confirmLayout;
    public ProgressBar progressBar;
    public TextView confirmText;

    private View rootView;

    private void initViews(View rootView) {
        listView = rootView.findViewById(R.id.lvBet);
        confirmLayout = rootView.findViewById(R.id.llBetting);
        progressBar = rootView.findViewById(R.id.progress);
        confirmText = rootView.findViewById(R.id.tvBetting);
    }

    /**
     * Runs after bindClick, so the confirm area is both wired and enabled before the subclass
     * starts loading.
     */
    private void enableAndLoad() {
        confirmLayout.setEnabled(true);
        loadData();
    }

    public abstract void loadData();

    /**
     * Protected so a subclass can route clicks elsewhere; the default sends confirm-area clicks to
     * this fragment's onClick, which a concrete subclass must supply.
     */
    protected void bindClick() {
        confirmLayout.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.betDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_betting, container, false);
        initViews(rootView);
        bindClick();
        enableAndLoad();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gives the window a transparent background and anchors it at the bottom edge, full width
        // and as tall as its content; this is redone on every start.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }


}
