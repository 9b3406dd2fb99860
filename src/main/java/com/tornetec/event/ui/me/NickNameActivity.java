/*
 * Edits the user's nickname. The field is prefilled from the cached user, and the save button
 * stays enabled only while the field is non-empty. On save the text is checked, the keyboard is
 * hidden and only the nickname is sent through UserPresenter.update. Any reported success sets
 * RESULT_OK and closes the screen. onInitView creates the presenter first, then finds views, binds
 * the click listener and sets up the field, because the later steps use the views the earlier ones
 * find.
 */
package com.tornetec.event.ui.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;

public class NickNameActivity extends BaseActivity2 implements View.OnClickListener, UserContract.View {
    private EditText nameInput;
    private TextView saveButton;

    private UserPresenter userPresenter;

    private void bindListeners() {
        saveButton.setOnClickListener(this);
    }

    private void findViews() {
        initTitleBar();
        nameInput = findViewById(R.id.etName);
        saveButton = findViewById(R.id.tvSave);
    }

    private void initNameField() {
        setTitleText("昵称修改");
        // Disabled until the watcher sees text.
        saveButton.setEnabled(false);
        // The watcher is registered before setText below, so the prefilled nickname triggers it
        // and enables the button at once.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                saveButton.setBackgroundResource(TextUtils.isEmpty(nameInput.getText().toString()) ? R.drawable.sp_r_5_cccccc : R.drawable.sp_r_5_ff6600);
                saveButton.setEnabled(TextUtils.isEmpty(nameInput.getText().toString()) ? false : true);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        nameInput.setText(UserManager.getInstance().getLastUserInfo().getNickname());
        // Places the caret after the prefilled name.
        nameInput.setSelection(nameInput.getText().length());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_nick_name;
    }

    @Override
    protected void onInitView() {
        userPresenter = new UserPresenter(this, this);
        findViews();
        bindListeners();
        initNameField();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tvSave) {
            // The trim check rejects whitespace-only input, which the watcher still enables. The
            // length check uses untrimmed text, so "abc" is refused with a toast while two spaces
            // plus two letters reaches 4 and passes.
            if (!nameInput.getText().toString().trim().equals("")) {
                if (nameInput.getText().toString().length() < 4) {
                    T.ToastShow("不能小于4位");
                    return;
                }
                KeyboardUtils.hideSoftInput(this, saveButton);
                // Only the nickname is sent; the other three fields are passed as null.
                userPresenter.update(nameInput.getText().toString(), null, null, null);
            } else {
                T.ToastShow("请输入昵称");
            }
        }
    }

    @Override
    public void onSuccess(int type) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(int type) {

    }
}
