/*
 * Shows an exchange panel as a full-width popup anchored to the bottom of a parent view and dims
 * the host activity until the popup is dismissed. Each show() inflates a fresh layout and binds
 * its text views, so setData() and getExchangeView() act on the latest show() and need it to have
 * run first. setData() pulls display names and rates from UserManager, reduces the two rates by a
 * common divisor into unit counts, and writes the labels and the given amounts.
 */
package com.tornetec.event.utils.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.utils.MathUtils;

public class ExchangeCoinPopup {

    private PopupWindow popupWindow = null;
    private Context context;
    private String integralName, coinName;
    private String integralRate, coinRate;
    int integralUnit, coinUnit;
    private TextView integralText, coinText, exchangeText;
    private TextView integralNameText, coinNameText;

    public ExchangeCoinPopup(Context context) {
        this.context = context;
    }

    private void initViews(View view) {
        integralText = (TextView) view.findViewById(R.id.tvIntegral);
        integralNameText = (TextView) view.findViewById(R.id.tvIntegralName);
        coinText = (TextView) view.findViewById(R.id.tvCoin);
        coinNameText = (TextView) view.findViewById(R.id.tvCoinName);
        exchangeText = (TextView) view.findViewById(R.id.tvExchange);
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    /**
     * The context must be an Activity, since the cast is what reaches the window whose alpha is
     * changed.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        View view = (LayoutInflater.from(context)).inflate(R.layout.dialog_exchange_coin_cndj, null, false);
        initViews(view);
        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置点击空白处消失，重要！
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // Being focusable lets the popup take key input, so the back key closes it as well.
        popupWindow.setFocusable(true);
        // 设置背景变暗，重要！
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Restores full opacity whenever the popup closes, undoing the 0.5 dim applied before
        // showing.
        popupWindow.setOnDismissListener(() -> {
            setWindowAlpha(1f);
        });
    }

    public void setData(String integral, String coin) {
        coinName = UserManager.getInstance().getCoinName();
        coinRate = UserManager.getInstance().getCoinRateString();
        integralName = UserManager.getInstance().getIntegralName();
        integralRate = UserManager.getInstance().getIntegralRateString();
        // Integer.parseInt throws NumberFormatException if either rate string is not a plain
        // integer.
        int i = MathUtils.gcd(Integer.parseInt(integralRate), Integer.parseInt(coinRate));
        // Both rates are divided by i; for example rates 10 and 4 with i = 2 give an integral unit
        // of 5 and a coin unit of 2.
        integralUnit = Integer.parseInt(integralRate) / i;
        coinUnit = Integer.parseInt(coinRate) / i;
        integralNameText.setText("应付" + integralName);
        coinNameText.setText("兑换" + coinName);
        coinText.setText(coin);
        integralText.setText(integral);
    }

    public TextView getExchangeView() {
        return exchangeText;
    }
}
