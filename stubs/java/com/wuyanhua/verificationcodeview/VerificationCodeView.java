// Stand-in for VerificationCodeView (com.wuyanhua.verificationcodeview.VerificationCodeView): a row
// of six digit boxes over one hidden-text EditText. Each change shows the digits in the boxes and
// tells the listener whether the code is complete.
package com.wuyanhua.verificationcodeview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VerificationCodeView extends FrameLayout {
    private static final int CODE_LENGTH = 6;

    public interface OnVerificationCodeCompleteListener {
        void verificationCodeComplete(String code);

        void verificationCodeIncomplete(String code);
    }

    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText editText;
    private OnVerificationCodeCompleteListener listener;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setTextSize(20);
            row.addView(boxes[i], new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onCodeChanged(s.toString());
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void onCodeChanged(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        if (listener == null) return;
        if (code.length() == CODE_LENGTH) {
            listener.verificationCodeComplete(code);
        } else {
            listener.verificationCodeIncomplete(code);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnVerificationCodeCompleteListener(OnVerificationCodeCompleteListener listener) {
        this.listener = listener;
    }
}
