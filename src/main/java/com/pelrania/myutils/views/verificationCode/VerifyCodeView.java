/*
 * Six-box verification-code input. A hidden-cursor EditText receives the typing, and a text
 * watcher mirrors each character into its own TextView. The watcher also tells an optional
 * listener whether enough characters have been entered. The layout must supply tv_0 to tv_5 and
 * edit_text_view, and a listener set later takes effect on the next text change.
 */
package com.pelrania.myutils.views.verificationCode;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrania.myutils.R;

public class VerifyCodeView extends RelativeLayout {

    public interface InputCompleteListener{
        void enableLoginButton();
        void disableLoginButton();
    }

    /**
     * Sets both the array size and the loop bound, so it must match the six hand-written
     * findViewById calls below, or indexing leaves slots null or runs out of range.
     */
    private static int codeLength = 6;

    /**
     * EditText用来获取输入内容
     */
    private EditText editText;

    /**
     * TextView用来显示输入内容
     */
    private TextView[] codeViews;

    /**
     * 输入框的内容
     */
    private String content;

    /**
     * 监听输入
     */
    private InputCompleteListener listener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates into this view itself so the child ids below can be found with findViewById.
        View.inflate(context, R.layout.view_verify_code, this);

        codeViews = new TextView[codeLength];

        codeViews[0] = (TextView) findViewById(R.id.tv_0);
        codeViews[1] = (TextView) findViewById(R.id.tv_1);
        codeViews[2] = (TextView) findViewById(R.id.tv_2);
        codeViews[3] = (TextView) findViewById(R.id.tv_3);
        codeViews[4] = (TextView) findViewById(R.id.tv_4);
        codeViews[5] = (TextView) findViewById(R.id.tv_5);

        editText = (EditText) findViewById(R.id.edit_text_view);
        // With the cursor hidden, the EditText only collects input, and the TextViews show it.
        editText.setCursorVisible(false);

        addTextWatcher();
    }

    private void addTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 输入的内容
                content = editText.getText().toString();
                // 监听输入，使得登录按钮可用
                if (null != listener) {
                    // Length at or above codeLength enables the button.
                    if (content.length() >= codeLength) {
                        listener.enableLoginButton();
                    } else {
                        // The listener is called on every change, not only on transitions; for
                        // example, going from 6 characters to 5 calls disableLoginButton.
                        listener.disableLoginButton();
                    }
                }

                // 遍历所有TextView，将输入的内容逐个显示
                for (int i = 0; i < codeLength; i++) {
                    TextView currentTextView = codeViews[i];

                    // For example, content "123" fills boxes 0 to 2 and clears 3 to 5; characters
                    // past index 5 stay in content but are not shown.
                    if (i < content.length()) {
                        currentTextView.setText(String.valueOf(content.charAt(i)));
                    } else {
                        currentTextView.setText("");
                    }
                }
            }
        });
    }

    /**
     * 获得输入的内容
     */
    public String getEditContent(){
        // Null until the first text change, because content is only assigned in the watcher, and
        // its length is not capped here.
        return content;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener){
        // The listener is not called on registration; the button state is first set on the next
        // text change.
        this.listener = inputCompleteListener;
    }
}
