/*
 * A bottom-anchored dialog where the user types a stake on a custom keypad, and sees the expected
 * payout at the given odds. Callers supply the odds string, and optionally the bean and the check
 * state, before showing it. onCreateView binds the views, wires the listeners and fills the
 * balance labels. Each keypad key posts a LabelHolder on the default EventBus, then calls
 * updateAmount. updateAmount keeps the typed digits in inputAmount and recomputes amount and
 * payout from them. The checkbox switches checkState between "1" and "0", which decides whether
 * the bounty balance counts toward the all-in amount.
 */
package com.tornetec.event.utils.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.bus.LabelHolder;
import com.tornetec.event.utils.KeyboardView;

import org.greenrobot.eventbus.EventBus;

public class BettingDialog extends DialogFragment {

    private View rootView;
    private TextView balanceText, virtualBalanceText, specModelText, obtainText, integralNameText;
    private ImageView checkImage;
    private RelativeLayout checkboxLayout;
    private TextView warningText;
    private KeyboardView keyboardView;
    /**
     * "1" while the checkbox is checked, so the bounty balance is added to the wallet balance for
     * the all-in amount; "0" otherwise.
     */
    private String checkState = "1";
    RollBallBettingBean bettingBean;
    String odds;
    /**
     * The digits entered so far, normalised by parsing through Long; an empty string means no
     * amount, which updateAmount shows as 0.00.
     */
    String inputAmount = "";
    /**
     * The stake parsed from inputAmount, set to 0 when inputAmount is empty.
     */
    Long amount;
    /**
     * amount times the parsed odds, which is the value written to obtainText.
     */
    Double payout;

    private void bindViews(View view) {

        balanceText = view.findViewById(R.id.tvYe);
        virtualBalanceText = view.findViewById(R.id.tvYMYE);
        specModelText = view.findViewById(R.id.tvSpModel);
        obtainText = view.findViewById(R.id.tvObtain);
        integralNameText = view.findViewById(R.id.tvJLF);
        checkImage = view.findViewById(R.id.ivCheck);
        checkboxLayout = view.findViewById(R.id.rl_checkbox);
        warningText = view.findViewById(R.id.tv_check_view);

        keyboardView = view.findViewById(R.id.keyboard);

    }

    // action: 1 appends a digit, 2 multiplies by a factor, 3 takes the whole balance, 4 only recalculates
    private void updateAmount(String num, int action) {
        if (1 == action) {
            // Appending and then re-parsing drops leading zeros: "0" plus "5" parses "05" to 5 and
            // stores "5". A digit string beyond Long.MAX_VALUE makes Long.valueOf throw
            // NumberFormatException.
            amount = Long.valueOf(inputAmount + num);
            num = "" + amount;
            inputAmount = num;
        } else if (2 == action) {
            // With an amount already typed, the preset multiplies it, e.g. "50" with "10" gives
            // 500; with nothing typed, the preset itself becomes the amount.
            if (!TextUtils.isEmpty(inputAmount)) {
                amount = Long.valueOf(inputAmount) * Integer.parseInt(num);
                num = "" + amount;
            }
            inputAmount = num;
        } else if (3 == action) {//全部---钱包里的
            // At least one operand is integral and the result is a Long, so this is integer
            // division, e.g. 1050 / 100 = 10; a zero coin rate throws ArithmeticException.
            Long totalAmount = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();
            // When checked, the bounty balance converted at the integral rate is added on, e.g. 10
            // + 300 / 100 = 13.
            if (getCheckState().equals("1")) {
                Long jifenAmount = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate();
                num = "" + (totalAmount + jifenAmount);
            } else {
                num = "" + totalAmount;
            }
            inputAmount = num;
        }

        // Action 4 comes straight here after onDelete has trimmed inputAmount, so every action
        // ends by recomputing amount and payout from the stored string.
        if (!TextUtils.isEmpty(inputAmount)) {
            amount = Long.valueOf(inputAmount);
            // odds must be set through setOdds before any key is pressed, because parsing a null
            // string throws; e.g. amount 200 at odds "1.85" gives 370.0.
            payout = amount * Double.parseDouble(odds);
            obtainText.setText(NumberUtils.wanYuan(payout));
            Long totalAmount = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();
            Long jifenAmount = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate();
            if (getCheckState().equals("1")) {
                if (amount.longValue() > totalAmount + jifenAmount) {
                } else {
                }
            } else {

                if (amount.longValue() > totalAmount) {
                } else {

                }
            }
        } else {
            // Reached when the string is empty, for example after deleting the last digit; the
            // payout text and amount are reset.
            obtainText.setText("0.00");
            amount = 0L;
        }
    }

    /**
     * Fills the coin name, integral name, warning text and wallet balance from UserManager, and
     * seeds the checkbox tag with "1" to match the default checkState.
     */
    private void refreshBalances() {
        balanceText.setText(MainApplication.getInstance().getString(R.string.amount_string_1, UserManager.getInstance().getCoinName()));
        integralNameText.setText(" " + UserManager.getInstance().getIntegralName());
        warningText.setText(getActivity().getString(R.string.touzhu_warning_string,
                UserManager.getInstance().getCoinName(), UserManager.getInstance().getIntegralName(),
                UserManager.getInstance().getCoinName()));
        virtualBalanceText.setText(UserManager.getInstance().getVirtualBalanceDoubleQian());
        checkboxLayout.setTag("1");

    }

    public void setBettingBean(RollBallBettingBean bettingBean) {
        this.bettingBean = bettingBean;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public void setCheckState(String checkState) {
        this.checkState = checkState;
    }

    public String getCheckState() {
        return checkState;
    }

    protected void bindListeners() {
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag decides which way the toggle goes, so the tag and checkState are
                // always changed together to stay in step.
                String strState = (String) v.getTag();
                ImageView imageView = v.findViewById(R.id.ivCheck);
                if (strState.equals("1")) {//勾选
                    imageView.setBackgroundResource(R.drawable.ic_touzhu_check_n);
                    v.setTag("0");
                    setCheckState("0");
                } else {
                    imageView.setBackgroundResource(R.drawable.ic_touzhu_check_p);
                    v.setTag("1");
                    setCheckState("1");
                }

            }
        });
        // Each key first posts a LabelHolder whose code equals the action number passed to
        // updateAmount, then updates the amount.
        keyboardView.setOnClickListener(new KeyboardView.KeyListener() {
            @Override
            public void onAllIn() {
                EventBus.getDefault().post(new LabelHolder(3, null));
                updateAmount(null, 3);
            }

            @Override
            public void onNumberClick(String number) {
                EventBus.getDefault().post(new LabelHolder(1, number));
                updateAmount(number, 1);
            }

            @Override
            public void onDelete() {
                EventBus.getDefault().post(new LabelHolder(4, null));
                // With nothing typed, a delete posts its event and changes nothing else.
                if (!TextUtils.isEmpty(inputAmount)) {
                    inputAmount = inputAmount.substring(0, inputAmount.length() - 1);
                    updateAmount(null, 4);
                }
            }

            @Override
            public void onPresetClick(String presetAmount) {
                EventBus.getDefault().post(new LabelHolder(2, presetAmount));
                updateAmount(presetAmount, 2);
            }
        });


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is created, for the theme to take
        // effect.
        this.setStyle(DialogFragment.STYLE_NORMAL, R.style.betDialog2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_betting2, container, false);
        // bindViews has to come first, because bindListeners and refreshBalances dereference the
        // fields it fills.
        bindViews(rootView);
        bindListeners();
        refreshBalances();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the same labels as refreshBalances each time the dialog resumes, so balance
        // changes made meanwhile appear; the checkbox tag is not touched here.
        balanceText.setText(MainApplication.getInstance().getString(R.string.amount_string_1, UserManager.getInstance().getCoinName()));
        integralNameText.setText(" " + UserManager.getInstance().getIntegralName());
        warningText.setText(getActivity().getString(R.string.touzhu_warning_string,
                UserManager.getInstance().getCoinName(), UserManager.getInstance().getIntegralName(),
                UserManager.getInstance().getCoinName()));
        virtualBalanceText.setText(UserManager.getInstance().getVirtualBalanceDoubleQian());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so it is adjusted here: transparent background,
        // pinned to the bottom, full width and content height.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

    }
}
