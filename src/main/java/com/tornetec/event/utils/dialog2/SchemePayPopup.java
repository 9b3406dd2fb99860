/*
 * Shows a payment panel as a full-width popup at the bottom of a parent view and dims the host
 * activity to half opacity until it closes. Every show() inflates and binds a new layout, so
 * setData() and getExchangeView() need a prior show(). setData() reads names and rates from
 * UserManager, reduces the rates into unit counts, and labels both amounts with the coin name.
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

public class SchemePayPopup {

    private PopupWindow popupWindow = null;
    private Context context;
    private String integralName, coinName;
    private String integralRate, coinRate;
    int integralUnit, coinUnit;
    private TextView integralText, coinText, exchangeText;
    private TextView integralNameText, coinNameText;

    public SchemePayPopup(Context context) {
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
     * Casts the context to Activity to reach its window, so the popup must be built with an
     * Activity.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public void show(View parent) {
        View view = (LayoutInflater.from(context)).inflate(R.layout.dialog_scheme_pay, null, false);
        initViews(view);
        popupWindow = new PopupWindow(view,
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 设置点击空白处消失，重要！
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // A focusable popup takes key input, so the back key dismisses it too.
        popupWindow.setFocusable(true);
        // 设置背景变暗，重要！
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Returns the window to full opacity on any dismissal, matching the dim applied just
        // before showing.
        popupWindow.setOnDismissListener(() -> {
            setWindowAlpha(1f);
        });
    }

    public void setData(String integral, String coin) {
        coinName = UserManager.getInstance().getCoinName();
        coinRate = UserManager.getInstance().getCoinRateString();
        integralName = UserManager.getInstance().getIntegralName();
        integralRate = UserManager.getInstance().getIntegralRateString();
        // Integer.parseInt throws NumberFormatException if a rate string is not a plain integer.
        int i = MathUtils.gcd(Integer.parseInt(integralRate), Integer.parseInt(coinRate));
        // Both rates are divided by i; rates 6 and 9 with i = 3 give an integral unit of 2 and a
        // coin unit of 3.
        integralUnit = Integer.parseInt(integralRate) / i;
        coinUnit = Integer.parseInt(coinRate) / i;
        integralNameText.setText("应付" + coinName);
        coinNameText.setText("剩余" + coinName);
        // The first argument fills the integral view and the second the coin view, under the two
        // labels set just above.
        integralText.setText(integral);
        coinText.setText(coin);
    }

    public TextView getExchangeView() {
        return exchangeText;
    }
}
