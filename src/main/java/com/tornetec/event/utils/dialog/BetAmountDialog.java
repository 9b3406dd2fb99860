/*
 * Lets the user enter a stake for one bet, shows the expected return and decides whether the main
 * button places the bet or asks for more coins. After setBettingBean and setListener, onCreateView
 * looks up the views, wires the checkbox and keyboard listeners and fills the bet details from the
 * bean. Every keyboard action and checkbox toggle then goes through updateAmount, which recomputes
 * the amount, the shown return and the button state. A button click hands that state to the
 * listener, and the checked flag decides whether the integral balance counts toward what can be
 * staked.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.utils.KeyboardView2;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BetAmountDialog extends DialogFragment {
    private TextView nameView;//投注项
    private ImageView deleteView;
    private TextView victoryTeamView;
    private TextView oddsView;
    private TextView vsView;
    private TextView hintView;
    private KeyboardView2 keyboard;

    private TextView balanceView;
    private TextView totalBalanceView;

    private TextView modelView;
    private TextView obtainView;
    private TextView integralView;

    private ImageView checkImage;
    private RelativeLayout checkboxLayout;
    private TextView checkHintView;

    private TextView betView;//确认投注,获取
    public View bettingLayout;
    public ProgressBar progressBar;
    //1=获取，2=投注
    private int state;
    /**
     * Remembered so that a checkbox toggle can rerun updateAmount in the same mode; it stays 0
     * until the first keyboard action, and mode 0 leaves amountText as it was.
     */
    private int inputMode;//1=键盘输入，2=全押，3=1\2,4=1\3

    private View rootView;

    /**
     * "1" counts the integral balance toward the stake and "0" counts coins only; it starts in
     * step with the "1" tag that bindData puts on the checkbox layout.
     */
    private String checked = "1";
    RollBallBettingBean bean;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setBettingBean(RollBallBettingBean bean) {
        this.bean = bean;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getChecked() {
        return checked;
    }

    /**
     * Multiplies the stake by the coin rate to get back to raw balance units, the unit the per-bet
     * limit is compared in; a stake of 20 at a rate of 100 gives 2000.
     */
    public Long getTotalCoins() {
        return amount * UserManager.getInstance().getCoinRate();
    }

    private void initViews(View rootView) {
        nameView = rootView.findViewById(R.id.tvName);
        deleteView = rootView.findViewById(R.id.imgDel);
        victoryTeamView = rootView.findViewById(R.id.tvVictoryTeam);
        oddsView = rootView.findViewById(R.id.tvPeiLv);
        vsView = rootView.findViewById(R.id.tvVs);
        hintView = rootView.findViewById(R.id.tvHint);
        keyboard = rootView.findViewById(R.id.keyboard);

        balanceView = rootView.findViewById(R.id.tvYe);
        totalBalanceView = rootView.findViewById(R.id.tvYMYE);

        modelView = rootView.findViewById(R.id.tvSpModel);
        obtainView = rootView.findViewById(R.id.tvObtain);
        integralView = rootView.findViewById(R.id.tvJLF);
        checkImage = rootView.findViewById(R.id.ivCheck);
        checkboxLayout = rootView.findViewById(R.id.rl_checkbox);
        checkHintView = rootView.findViewById(R.id.tv_check_view);
        betView = rootView.findViewById(R.id.tvBet);
        bettingLayout = rootView.findViewById(R.id.llBetting);
        progressBar = rootView.findViewById(R.id.progress);

        ((RequestBuilder) Glide.with(getActivity()).load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico", ""))
                .error(R.mipmap.ic_new_top_coin))
                .into((ImageView) rootView.findViewById(R.id.ivCoin));

        // The per-bet limit check runs first, so an oversized stake never reaches the listener in
        // either state. The progress bar appears only for state 2, and the listener receives a
        // null view with the state as its second argument.
        bettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (bean.getLimit_customer() < getTotalCoins()) {
                    T.ToastShowContent("单笔投注数量大于限制数量，不可投注");
                    return;
                }
                if (state == 2) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (null != listener) {
                    listener.onItemClick(null, state);
                }

            }
        });

        // The delete icon closes the dialog without notifying the listener.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setTextPair(TextView first, String firstText, TextView second, String secondText) {
        first.setText(firstText);
        second.setText(secondText);
    }

    /**
     * State shared by updateAmount and the click handler: amountText is the normalized input,
     * amount is the stake that getTotalCoins reads, and totalCost is the last computed return.
     */
    String amountText = "";
    Long amount = 0L;
    Double totalCost;

    /**
     * Works in two steps: the mode fills amountText, then one shared check turns it into amount,
     * the return and the button state. Mode 1 takes typed text, and modes 2, 3 and 4 take all,
     * half or a third of what the balances allow. Any other mode keeps the previous amountText.
     */
    private void updateAmount(String text, int mode) {

        if (1 == mode) {//键盘输入
            if (TextUtils.isEmpty(text)) {
                amountText = "";
            } else {
                String source;
                // Parsing and printing back normalizes the text, so "007" becomes "7"; text that
                // is not a valid long, or is too large for one, makes Long.valueOf throw
                // NumberFormatException.
                amount = Long.valueOf(text);
                source = amount + "";
                amountText = source;
            }
        } else if (2 == mode) {
            Long max;
            // With integral counted, each balance is divided by its own rate and the results are
            // added. A virtual balance of 5000 at a coin rate of 100 gives 50, and a bounty
            // balance of 300 at an integral rate of 10 gives 30, so all-in is 80.
            if (getChecked().equals("1")) {
                Long amount1 = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();//币数量
                Long amount2 = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate();//积分数量
                max = amount1 + amount2;
                amountText = max + "";
            } else {
                max = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();//币数量
                amountText = max + "";
            }
        } else if (3 == mode) {
            Long max;
            if (getChecked().equals("1")) {
                // Each part is halved on its own with integer division, so odd parts lose their
                // remainder: 51 and 31 halve to 25 and 15, giving 40 rather than 41.
                Long amount1 = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate() / 2;//币数量
                Long amount2 = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate() / 2;//积分数量
                max = amount1 + amount2;
                amountText = max + "";
            } else {
                max = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate() / 2;//币数量
                amountText = max + "";
            }
        } else if (4 == mode) {
            Long max;
            if (getChecked().equals("1")) {
                // Same as the half case with each part divided by 3: 50 and 30 give 16 and 10, so
                // 26.
                Long amount1 = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate() / 3;//币数量
                Long amount2 = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate() / 3;//积分数量
                max = amount1 + amount2;
                amountText = max + "";
            } else {
                max = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate() / 3;//币数量
                amountText = max + "";
            }
        }

        // Only a positive amount enables the button. Empty text or 0 falls to the last branch,
        // which greys the button out and zeroes amount, so getTotalCoins and a later checkbox
        // toggle see 0.
        if (!TextUtils.isEmpty(amountText) && Long.valueOf(amountText) > 0) {
            amount = Long.valueOf(amountText);
            // The return is the stake times the odds read back from the odds view, which bindData
            // filled from the bean; a stake of 80 at odds 1.95 gives 156.0.
            totalCost = amount * Double.parseDouble(oddsView.getText().toString());

            obtainView.setText(NumberUtils.wanYuan(totalCost));

            Long amount1 = UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate();//币数量
            Long amount2 = UserManager.getInstance().getBountyBalance() / UserManager.getInstance().getIntegralRate();//积分数量

            bettingLayout.setEnabled(true);
            bettingLayout.setBackgroundResource(R.drawable.sp_r_5_ff6600);

            //使用积分模式
            if (getChecked().equals("1")) {
                //余额+积分小于投注额
                if (amount > (amount1 + amount2)) {
                    // A stake above coins plus integral switches the button to the obtain-more
                    // text and sets state 1, which a click passes on without showing the progress
                    // bar.
                    betView.setText(new StringBuilder().append(UserManager.getInstance().getCoinName()).append("不足，立即获取").toString());
                    state = 1;
                } else {
                    betView.setText("投注" + amount + UserManager.getInstance().getCoinName());
                    state = 2;
                }
            } else {
                // Coins-only mode ignores the integral balance, so a stake that is enough when
                // checked can be too much here.
                if (amount > (amount1)) {
                    betView.setText(new StringBuilder().append(UserManager.getInstance().getCoinName()).append("不足，立即获取").toString());
                    state = 1;
                } else {
                    betView.setText("投注" + amount + UserManager.getInstance().getCoinName());
                    state = 2;
                }

            }
        } else {
            setTextPair(obtainView, "0.00", betView, "选择" + UserManager.getInstance().getCoinName());
            bettingLayout.setEnabled(false);
            bettingLayout.setBackgroundResource(R.drawable.btn_efefef_r2_bg);
            amount = 0L;
        }
    }

    /**
     * Needs bean to be set before the view is created. The tag "1" matches the default checked
     * value, so the first checkbox click unchecks. The hint shows the per-bet limit divided by the
     * coin rate.
     */
    private void bindData() {
        checkboxLayout.setTag("1");
        setTextPair(oddsView, bean.getOdds(), nameView, bean.getName());
        vsView.setText(bean.getHomeTeam() + " VS " + bean.getAwayTeam());
        victoryTeamView.setText(bean.getVictoryTeam() + " ");

        hintView.setText("限" + NumberUtils.thousands(bean.getLimit_customer() / UserManager.getInstance().getCoinRate(), false)
                + (UserManager.getInstance().getCoinName())
                + "/笔，接受赔率变化");
    }

    protected void bindListeners() {
        // Switches mode by the view's tag and swaps the check image and balance labels to match.
        // It then reruns updateAmount with the current amount and inputMode, so all-in and
        // fraction stakes are recomputed against the new balance. In mode 1 a zero amount comes
        // back in as "0" and keeps the button disabled.
        checkboxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                ImageView image = v.findViewById(R.id.ivCheck);
                if (tag.equals("1")) {
                    image.setBackgroundResource(R.mipmap.touzhu_uncheck);
                    v.setTag("0");
                    setChecked("0");

                    totalBalanceView.setText(UserManager.getInstance().getVirtualBalanceDoubleQian());
                    balanceView.setText(MainApplication.getAppContext().getString(R.string.amount_string_1, UserManager.getInstance().getCoinName()));

                } else {
                    image.setBackgroundResource(R.mipmap.touzhu);
                    v.setTag("1");
                    setChecked("1");
                    setTextPair(totalBalanceView, UserManager.getInstance().getTotalDoubleQian(), balanceView, "余额：");
                }
                //重新刷新数值
                updateAmount(amount + "", inputMode);
            }
        });

        // Every callback records a MobclickAgent analytics event whose tab value names the key,
        // then sets inputMode before updateAmount so that a later checkbox toggle replays the same
        // mode. The all-in and fraction keys pass null because those modes ignore the text.
        keyboard.setOnClickListener(new KeyboardView2.KeyListener2() {
            @Override
            public void onNumberClick(String number) {
                Map<String, Object> tab = new HashMap<String, Object>();
                tab.put("tab", "输入框-" + number);
                MobclickAgent.onEventObject(getContext(), "num_input_allin", tab);

                inputMode = 1;
                updateAmount(number, inputMode);
            }

            @Override
            public void onTextChanged2(String s) {
                Map<String, Object> tab = new HashMap<String, Object>();
                tab.put("tab", "输入框-输入框");
                MobclickAgent.onEventObject(getContext(), "num_input_allin", tab);

                inputMode = 1;
                updateAmount(s, inputMode);
            }

            @Override
            public void onAllIn() {
                Map<String, Object> tab = new HashMap<String, Object>();
                tab.put("tab", "输入框-全押按钮");
                MobclickAgent.onEventObject(getContext(), "num_input_allin", tab);

                inputMode = 2;
                updateAmount(null, inputMode);
            }

            @Override
            public void onY2Click() {
                Map<String, Object> tab = new HashMap<String, Object>();
                tab.put("tab", "输入框-1/2");
                MobclickAgent.onEventObject(getContext(), "num_input_allin", tab);

                inputMode = 3;
                updateAmount(null, inputMode);
            }

            @Override
            public void onY3Click() {
                Map<String, Object> tab = new HashMap<String, Object>();
                tab.put("tab", "输入框-1/3");
                MobclickAgent.onEventObject(getContext(), "num_input_allin", tab);

                inputMode = 4;
                updateAmount(null, inputMode);
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.betDialog2);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be looked up before the listeners and the bean data can use them.
        rootView = inflater.inflate(R.layout.dialog_betting3, container, false);

        initViews(rootView);
        bindListeners();
        bindData();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume and resets the button to its neutral text and the balance labels to
        // the combined total, the labels shown while checked is "1".
        betView.setText("投注" + UserManager.getInstance().getCoinName());
        integralView.setText(" " + UserManager.getInstance().getIntegralName());
        checkHintView.setText(getActivity().getString(R.string.touzhu_warning_string, UserManager.getInstance().getCoinName(), UserManager.getInstance().getIntegralName(), UserManager.getInstance().getCoinName()));

        setTextPair(totalBalanceView, UserManager.getInstance().getTotalDoubleQian(), balanceView, "余额：");

    }

    @Override
    public void onStart() {
        super.onStart();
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
