/*
 * Edits the user's email address. It prefills the field from the cached user info, enables save
 * while the field is non-empty, and on save checks the address against a regex before asking
 * UserPresenter to update only the email. On success it writes the trimmed address into the cached
 * UserBean, returns it to the caller under the "email" extra with RESULT_OK, and finishes.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;

/**
 * 邮箱修改
 */
public class EmailActivity extends BaseActivity2 implements View.OnClickListener, UserContract.View {
    private EditText emailEdit;
    private TextView saveButton;
    private UserPresenter userPresenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_email;
    }

    @Override
    protected void onInitView() {
        userPresenter = new UserPresenter(this, this);
        findViews();
        setClickListeners();
        setupViews();
    }

    @Override
    public void onSuccess(int code) {
        // The cached user info changes only in this callback, after the update has succeeded, and
        // it uses the trimmed text as currently typed.
        UserBean bean = UserManager.getInstance().getLastUserInfo();
        bean.setEmail(emailEdit.getText().toString().trim());
        UserManager.getInstance().setUserInfo(bean);
        T.ToastShowContent("邮箱修改成功");
        Intent intent = new Intent();
        intent.putExtra("email", emailEdit.getText().toString().trim());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void findViews() {
        initTitleBar();
        emailEdit = findViewById(R.id.etEmail);
        saveButton = findViewById(R.id.tvSave);
    }

    private void setClickListeners() {
        saveButton.setOnClickListener(this);
    }

    /**
     * 验证邮箱是否正确
     */
    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email))
            return false;
        String regex = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
        return email.matches(regex);
    }

    private void setupViews() {
        setTitleText("邮箱修改");
        // Save starts disabled. The setText below fires the watcher, which enables save when a
        // stored email exists.
        saveButton.setEnabled(false);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saveButton.setBackgroundResource(TextUtils.isEmpty(emailEdit.getText().toString()) ? R.drawable.sp_r_5_cccccc : R.drawable.sp_r_5_ff6600);
                saveButton.setEnabled(!TextUtils.isEmpty(emailEdit.getText().toString()));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        emailEdit.setText(UserManager.getInstance().getLastUserInfo().getEmail());
        // Puts the cursor after the prefilled address.
        emailEdit.setSelection(emailEdit.getText().length());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave: {
                if (isValidEmail(emailEdit.getText().toString())) {
                    KeyboardUtils.hideSoftInput(this, saveButton);
                    // The keyboard is hidden before the request. Only the email argument is given,
                    // and the other three are null.
                    userPresenter.update(null, null, emailEdit.getText().toString().trim(), null);
                } else {
                    T.ToastShowContent("请输入邮箱或邮箱填写不正确");
                }
            }
            break;
        }
    }

}
