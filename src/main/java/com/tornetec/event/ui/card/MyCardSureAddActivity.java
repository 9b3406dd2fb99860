/*
 * Shows the card produced by the add step and binds it on submit. The presenter reports the
 * outcome in two steps. First, onSuccess maps the code to resultStatus. Then showMessage opens a
 * dialog whose icon and button behaviour depend on that status. Only a status of 200 makes the
 * dialog's button report RESULT_OK and close this screen.
 */
package com.tornetec.event.ui.card;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.presenter.BankPresenter;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.utils.dialog2.CenterDialog;

import java.util.List;

/**
 * 描述：添加银行卡 - 确认添加
 */
public class MyCardSureAddActivity extends BaseActivity2 implements View.OnClickListener, BankContract.View {

    private String cardId;
    private int cardType;
    private String cardNumber;
    private String bankName;

    private TextView typeText;
    private TextView numberText;
    private TextView submitText;

    private BankPresenter presenter;

    /**
     * Starts at 200, so a message that arrives without a preceding onSuccess is shown with the
     * success icon. Code 3004 sets 200 and 3005 sets 0; any other code keeps the last value.
     */
    int resultStatus = 200;

    private void bindCard2(String cardId) {
        presenter.bindCard(cardId);
    }

    private void loadCardInfo() {
        Intent t = getIntent();
        if (t != null) {
            cardId = t.getStringExtra("card_id");
            cardNumber = t.getStringExtra("card_number");
            cardType = t.getIntExtra("card_type", 0);
            bankName = t.getStringExtra("bank_name");
        }
        // Any card_type other than 1 is shown as 储蓄卡, including the default 0 when the extra is
        // missing.
        setTitleText("添加" + (cardType == 1 ? "信用卡" : "储蓄卡"));

        // The lookahead (?!$) prevents a space after the last block. For example,
        // "1234567890123456" becomes "1234 5678 9012 3456", "12345" becomes "1234 5", and "1234"
        // stays unchanged.
        String myCardNum = cardNumber.replaceAll(".{4}(?!$)", "$0 ");
        numberText.setText(myCardNum);
        String cardname = bankName + "  " + (cardType == 1 ? "信用卡" : "储蓄卡");
        typeText.setText(cardname);
    }

    private void bindListeners() {
        submitText.setOnClickListener(this);
    }

    private void initViews() {
        initTitleBar();
        typeText = findViewById(R.id.add_my_card_sure_type_tv);
        numberText = findViewById(R.id.add_my_card_sure_num_tv);
        submitText = findViewById(R.id.add_my_card_sure_submit_tv);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_card_sure_add;
    }

    @Override
    protected void onInitView() {
        presenter = new BankPresenter(this, this);
        initViews();
        bindListeners();
        loadCardInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_my_card_sure_submit_tv:
                bindCard2(cardId);
                break;
        }
    }

    @Override
    public void onCardBean(CardBean card) {

    }

    @Override
    public void onCardList(List<CardBean> list) {

    }

    @Override
    public void onFailure(int resultCode) {

    }

    @Override
    public void onSuccess(int resultCode) {
        if (resultCode == 3004) {
            resultStatus = 200;
        } else if (resultCode == 3005) {
            resultStatus = 0;
        }
    }

    @Override
    public void showMessage(String msg) {
        // The status is passed as a string, and the dialog compares it against "200".
        buildResultDialog(this, resultStatus + "", msg).show();
    }

    public Dialog buildResultDialog(Context mContext, final String status, String text) {
        final CenterDialog dialog = new CenterDialog(mContext, R.layout.dialog_base_alert_banks_sure, R.style.AddCardSureDialogStyle);
        ImageView ivImage = dialog.findViewById(R.id.tvImage);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        ivImage.setImageResource(status.equals("200") ? R.drawable.ic_chenggong_succeed : R.drawable.ic_shibai_fail);

        tvContent.setText(text);
        dialog.findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // On any other status the button only dismisses the dialog, which leaves the user
                // on this screen.
                if (status.equals("200")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
