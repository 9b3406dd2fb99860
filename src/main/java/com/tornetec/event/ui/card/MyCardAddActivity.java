/*
 * Collects a card number for the signed-in user, whose real name is shown read-only, and submits
 * it through the presenter. A TextWatcher enables the confirm button once the field holds at least
 * 16 characters and regroups the digits in blocks of four. The presenter's onCardBean reply opens
 * MyCardSureAddActivity with the card's details, and any return from that screen ends this one
 * with RESULT_OK. A second button opens the list of supported banks.
 */
package com.tornetec.event.ui.card;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.presenter.BankPresenter;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;

import java.util.List;

/**
 * 描述：添加银行卡
 */
public class MyCardAddActivity extends BaseActivity2 implements View.OnClickListener, BankContract.View {

    private BankPresenter presenter;

    private TextView nameText;
    private EditText cardNumberEdit;
    private TextView confirmButton;
    private TextView bankListButton;

    private TextWatcher cardNumberWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The length check counts the grouping spaces as well. For example, 13 digits shown as
            // "1234 5678 9012 3" are 16 characters and already enable the button.
            if (cardNumberEdit.getText().toString().length() >= 16) {
                enableConfirm();
            } else {
                disableConfirm();
            }
            String digits = s.toString().trim().replace(" ", "");
            if (digits.length() >= 4) {
                // 每四位数字插入一个空格
                cardNumberEdit.removeTextChangedListener(cardNumberWatcher);
                String grouped = "";
                // Example: the digits "12345678" build "1234 5678 ", and the trailing space is
                // trimmed below to give "1234 5678".
                for (int i = 0; i < digits.length(); i++) {
                    grouped += digits.charAt(i);
                    if ((i + 1) % 4 == 0) {
                        grouped += " ";
                    }
                }
                if (grouped.endsWith(" ")) {
                    grouped = grouped.substring(0, grouped.length() - 1);
                }
                cardNumberEdit.setText(grouped);
                cardNumberEdit.addTextChangedListener(cardNumberWatcher);
                // Rewriting the text resets the cursor, so it is moved back to the end. As a
                // result, edits in the middle also leave the cursor at the end.
                cardNumberEdit.setSelection(cardNumberEdit.getText().toString().length());
            }
        }
    };

    private void addCard2(String number) {
        presenter.addCard(number);
    }

    private void loadRealName() {
        setTitleText("添加银行卡");

        String realName = UserManager.getInstance().getLastUserInfo().getRealname();
        nameText.setText(realName);
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
        bankListButton.setOnClickListener(this);
        cardNumberEdit.addTextChangedListener(cardNumberWatcher);
    }

    private void initViews() {
        initTitleBar();
        nameText = findViewById(R.id.tvName);
        cardNumberEdit = findViewById(R.id.etBankNumber);
        confirmButton = findViewById(R.id.tvConfirm);
        bankListButton = findViewById(R.id.tvBankList);


    }

    private void enableConfirm() {
        confirmButton.setEnabled(true);
        confirmButton.setBackground(getResources().getDrawable(R.drawable.sp_r_21));
    }

    private void disableConfirm() {
        confirmButton.setEnabled(false);
        confirmButton.setBackground(getResources().getDrawable(R.drawable.sp_r_21_e5e5e5));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_card_add;
    }

    @Override
    protected void onInitView() {
        presenter = new BankPresenter(this, this);
        initViews();
        setListeners();

        loadRealName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                // The grouping spaces are stripped so the presenter gets only the digits.
                String number = cardNumberEdit.getText().toString().trim().replace(" ", "");
                addCard2(number);
                break;
            case R.id.tvBankList:
                startActivity(new Intent(this, SupportBankCardActivity.class));
                break;
        }
    }

    /**
     * A return from the confirm screen, whatever its request or result code, also closes this
     * screen with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCardBean(CardBean card) {
        // card_id is what the confirm screen later sends to bindCard; the other extras are only
        // displayed there.
        Intent intent = new Intent(this, MyCardSureAddActivity.class);
        intent.putExtra("card_id", card.get_id());
        intent.putExtra("card_number", card.getCard_number());
        intent.putExtra("card_type", card.getCard_type());
        intent.putExtra("bank_name", card.getBank_name());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onCardList(List<CardBean> list) {

    }

    @Override
    public void onFailure(int resultCode) {

    }

    @Override
    public void onSuccess(int resultCode) {

    }

    @Override
    public void showMessage(String msg) {

    }
}
