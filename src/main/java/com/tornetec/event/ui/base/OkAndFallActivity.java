/*
 * Shows a result page whose title, two text lines and success or failure icon come from the
 * launching intent's extras. When the title contains 实名认证, a handler-driven countdown rewrites the
 * second text line once a second and then closes the page, reporting RESULT_OK to the caller only
 * when the "ok" extra was 0.
 */
package com.tornetec.event.ui.base;

import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity2;

/**
 * 描述：成功或失败反馈页
 */
public class OkAndFallActivity extends BaseActivity2 {

    private Handler handler = new Handler();

    private ImageView icon;
    private TextView content;
    private TextView message;

    /**
     * Value of the "ok" extra: 0, which is also the default when the extra is absent, selects the
     * success icon, and any other value selects the failure icon.
     */
    private int status;

    private void bindViews() {
        icon = findViewById(R.id.ivIcon);
        content = findViewById(R.id.tvContent);
        message = findViewById(R.id.tvMeg);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ok_and_fail;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        bindViews();

        String title = getIntent().getStringExtra("title");
        String contentStr = getIntent().getStringExtra("result");
        String messageStr = getIntent().getStringExtra("result2");
        status = getIntent().getIntExtra("ok", 0);

        setTitleText(title);
        content.setText(contentStr);
        message.setText(messageStr);

        if (status == 0) {
            icon.setImageResource(R.drawable.ic_chenggong);
        } else {
            icon.setImageResource(R.drawable.ic_shibai);
        }

        if (title.contains("实名认证")) {
            startCountDown();
        }

    }

    // 倒计时 5 秒后关闭页面，成功时返回 RESULT_OK
    private void startCountDown() {
        // The remaining seconds live in the message view's tag, so each run reads, decrements and
        // stores it. Starting at 5 with a first delay of one second, the text shows 4, 3, 2 and 1,
        // and the page closes about five seconds after start.
        message.setTag(5);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = Integer.parseInt(message.getTag().toString());
                count -= 1;
                if (count > 0) {
                    message.setTag(count);
                    message.setText(MainApplication.getAppContext().getString(R.string.success_count_down, count));
                    // Reposting the same Runnable keeps the countdown going until the count
                    // reaches 0.
                    message.postDelayed(this, 1000);
                } else {
                    if (status == 0) setResult(RESULT_OK);
                    finish();
                }
            }
        }, 1000);
    }


}
