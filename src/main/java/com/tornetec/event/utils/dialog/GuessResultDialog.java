/*
 * Shows the outcome of a placed guess bet in a dialog 85% of the screen wide, with a zoom-out exit
 * animation. onCreateView inflates the layout and looks up the views, so bindBet must be called
 * after that. bindBet fills in the match, pick, odds and stake from the bean and wires the
 * buttons. Only a successful order gets a left button that opens the order detail screen.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ui.guessing.MyGuessDetailActivity;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class GuessResultDialog extends BaseDialog<GuessResultDialog> {
    private LinearLayout topLayout;
    private TextView vsView, virtualView;
    private TextView guessNumberView;
    private TextView oddsView;
    private LinearLayout oddsLayout;
    private TextView myGuessView;
    private TextView coinNameView;

    private TextView leftButton, rightButton;

    private TextView stateView;
    private ImageView stateIcon;

    private View rootView;

    public GuessResultDialog(Context context) {
        super(context);
    }


    private void initViews(View rootView) {
        topLayout = rootView.findViewById(R.id.llTop);
        vsView = rootView.findViewById(R.id.tvVs);
        virtualView = rootView.findViewById(R.id.tvVirtual);

        guessNumberView = rootView.findViewById(R.id.tvGuessNumber);

        oddsView = rootView.findViewById(R.id.tvPre);
        oddsLayout = rootView.findViewById(R.id.llPeiLv);

        myGuessView = rootView.findViewById(R.id.tvMyGuess);
        coinNameView = rootView.findViewById(R.id.tvCoinName);

        leftButton = rootView.findViewById(R.id.btnLeft);
        rightButton = rootView.findViewById(R.id.btnRight);

        stateView = rootView.findViewById(R.id.tvGuessState);
        stateIcon = rootView.findViewById(R.id.ivState);
    }

    public void bindBet(RollBallBettingBean bean) {
        LogUtils2.log("bean:" + bean.toString());

        vsView.setText(bean.getHomeTeam() + " VS " + bean.getAwayTeam());
        coinNameView.setText(UserManager.getInstance().getCoinName());
        guessNumberView.setText(bean.getName());
        oddsView.setText(bean.getOdds());
        myGuessView.setText(bean.getVictoryTeam());

        // The stake is the bean's money string parsed as a double and divided by the coin rate, so
        // "2500" at a rate of 100 shows 25 through NumberUtils.thousands. A money value that is
        // not a number makes parseDouble throw NumberFormatException.
        virtualView.setText(NumberUtils.thousands(Double.parseDouble(bean.getMoney()) / UserManager.getInstance().getCoinRate(), true));

        // When the order did not succeed, the state text, icon and left button keep whatever the
        // layout gives them.
        if (bean.isSuccess()) {
            stateView.setText("下单成功");
            stateIcon.setImageResource(R.drawable.ic_dialog_guess_ok);

            leftButton.setText("订单详情");
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen for this order, passing the order number as orderSn
                    // and type 1, then closes this dialog.
                    Intent intent;
                    intent = new Intent(mContext, MyGuessDetailActivity.class);
                    intent.putExtra("orderSn", bean.getOrder());

                    intent.putExtra("type", 1);

                    mContext.startActivity(intent);
                    dismiss();
                }
            });
        }

        // The right button closes the dialog in both outcomes.
        rightButton.setOnClickListener(new View.OnClickListener() {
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

        rootView = View.inflate(mContext, R.layout.dialog_guess, null);
        initViews(rootView);

        return rootView;
    }


}
