/*
 * Shows the result screen after a repayment or gold exchange is submitted. It reads a title, two
 * message lines and an int flag from the launching Intent, and shows a success or failure icon.
 * CodeEnterActivity.showResult fills these extras, then finishes itself, so this screen takes its
 * place.
 */
package com.tornetec.event.ui.prize;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity2;

public class CardRepaymentOkAndFailActivity extends BaseActivity2 implements View.OnClickListener {

    private ImageView icon;
    private TextView messageText, countDownText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_real_name_fail;
    }

    @Override
    protected void onInitView() {
        findViews();
        bindIntentData();
    }

    /**
     * The title, message and second line come from the extras "title", "result" and "result2". If
     * the "ok" extra is missing, it defaults to 0, so the success icon is shown.
     */
    private void bindIntentData() {
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String result = intent.getStringExtra("result");
        String result2 = intent.getStringExtra("result2");
        int ok = intent.getIntExtra("ok", 0);
        setTitleText(title);

        messageText.setText(result);
        countDownText.setText(result2);

        // "ok" == 0 means success
        icon.setImageResource(ok == 0 ? R.mipmap.chenggong : R.mipmap.shibai);
    }

    private void findViews() {
        initTitleBar();

        icon = findViewById(R.id.ivIcon);
        messageText = findViewById(R.id.activity_cert_fail_message);
        countDownText = findViewById(R.id.cert_ll_shibai_count_down);
    }


    /**
     * Only a click on the view with id ivBack does anything here: it closes the screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
