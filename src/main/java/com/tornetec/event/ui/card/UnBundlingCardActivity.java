/*
 * Shows one bound card passed in the "bean" extra, lets the user switch whether it is the default
 * card, and unbinds it after confirmation. The toggle calls SetDefault or UnSetDefault immediately
 * on every change. The unbind button opens a confirm dialog whose confirm button calls unCardBind
 * with the card's id. Every onSuccess callback ends the screen with RESULT_OK, whichever request
 * it answers.
 */
package com.tornetec.event.ui.card;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.pelrania.myutils.ToggleButton;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.presenter.BankPresenter;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.utils.dialog2.CenterDialog;

import java.util.List;

/**
 * 描述：解绑银行卡
 */
public class UnBundlingCardActivity extends BaseActivity2 implements View.OnClickListener, BankContract.View {

    private TextView cardNumText;
    private TextView cardNameText;
    private TextView cardTypeText;
    private TextView unbindButton;
    private ToggleButton defaultToggle;

    private CardBean card;

    private BankPresenter presenter;

    /**
     * Cancel only dismisses the dialog. Confirm dismisses it and then unbinds the card held in the
     * card field, so initCardInfo must have run first.
     */
    private Dialog showUnbindDialog(int align, String title, String msg) {

        final CenterDialog dialog = new CenterDialog(this, R.layout.dialog_base_alert_delete_banks, R.style.AddCardSureDialogStyle);
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        TextView tvContent = dialog.findViewById(R.id.tvContent);
        TextView btnConfirm = dialog.findViewById(R.id.btnConfirm);
        TextView btnCancelUnbind = dialog.findViewById(R.id.btnCancel);

        tvTitle.setText(title);
        tvContent.setText(msg);

        // Cancel is shown in blue and confirm in grey, both at the same text size.
        btnCancelUnbind.setTextColor(Color.parseColor("#ff007aff"));
        btnConfirm.setTextColor(Color.parseColor("#ff9b9b9b"));

        btnCancelUnbind.setTextSize(17);
        btnConfirm.setTextSize(17);

        btnCancelUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                unbindCard(card.get_id());
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void unbindCard(String id) {
        presenter.unCardBind(id);
    }

    private void initCardInfo() {
        setTitleText("银行卡信息");
        card = (CardBean) getIntent().getSerializableExtra("bean");

        // Only the last four digits are shown, so a number ending in 7890 appears as "****   ****
        // ****   7890". The number needs at least four characters, or substring throws.
        cardNumText.setText("****   ****   ****   " + card.getCard_number().substring(card.getCard_number().length() - 4));
        cardNameText.setText(card.getBank_name());
        cardTypeText.setText(card.getCard_type() == 1 ? "信用卡" : "储蓄卡");

        // isDefault 1 checks the toggle. The listener is attached only afterwards, so setting this
        // initial state cannot send a request.
        if (card.getIsDefault() == 1) {
            defaultToggle.setChecked(true);
        } else {
            defaultToggle.setChecked(false);
        }
        defaultToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(ToggleButton toggleButton, boolean on) {
                // Each flip sends its request right away; there is no confirmation and no revert
                // on failure.
                if (on) {
                    presenter.SetDefault(card.get_id());
                } else {
                    presenter.UnSetDefault(card.get_id());
                }
            }
        });
    }

    private void setListeners() {
        unbindButton.setOnClickListener(this);
    }

    private void initViews() {
        initTitleBar();

        cardNumText = findViewById(R.id.unbundling_card_num);
        cardNameText = findViewById(R.id.unbundling_card_name);
        cardTypeText = findViewById(R.id.unbundling_card_type);
        unbindButton = findViewById(R.id.tvUnBundling);

        defaultToggle = findViewById(R.id.tb);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_un_bundling_card;
    }

    @Override
    protected void onInitView() {
        presenter = new BankPresenter(this, this);
        initViews();
        setListeners();
        initCardInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvUnBundling:
                showUnbindDialog(Gravity.CENTER, "温馨提示", "确定解绑后，将删除该信用卡信息").show();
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
        // MyCardActivity reloads its list in onResume when this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showMessage(String msg) {

    }
}
