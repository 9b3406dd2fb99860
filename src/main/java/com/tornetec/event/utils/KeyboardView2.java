/*
 * Builds an amount picker from keyboard_layout2: six numbered buttons, an all-in button, two
 * LinearLayout options named y2 and y3, and a text field for typed amounts. After the constructor
 * inflates and looks up these views, setOnClickListener wires each one to a KeyListener2. Each tap
 * on a button or option hides the soft keyboard, highlights the tapped view through highlightView,
 * then calls the listener; the text field instead forwards every edit as a string and highlights
 * itself when touched. Each highlightView call leaves only the passed view with the pressed
 * background among the ten views.
 */
package com.tornetec.event.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.libs.utils.KeyboardUtils;
import com.dfsspe.event.R;

/**
 * 自定义键盘输入控件
 */
public class KeyboardView2 extends LinearLayout {

    /*********************************** 变量 *********************************/

    private EditText inputEditText;
    /**
     * Number buttons report their label text; only six exist in this layout.
     */
    private Button num1Button;
    private Button num2Button;
    private Button num3Button;
    private Button num4Button;
    private Button num5Button;
    private Button num6Button;
    private Button allInButton;
    /**
     * The y2 and y3 options are LinearLayouts, so they have no label to report and call their own
     * listener methods instead.
     */
    private LinearLayout y2Layout;
    private LinearLayout y3Layout;

    /*********************************** 输入监听 *********************************/

    public interface KeyListener2 {

        /**
         * Label text of the tapped number button.
         */
        void onNumberClick(String numberStr);

        /**
         * Full current text of the input field after each edit, an empty string when it is
         * cleared.
         */
        void onTextChanged2(String amount);

        void onY2Click();

        void onY3Click();

        void onAllIn();

    }

    /*********************************** 构造函数 *********************************/

    public KeyboardView2(Context context) {
        this(context, null);
    }

    public KeyboardView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike KeyboardView, sets no background or padding, so those come from the layout and
     * styles.
     */
    public KeyboardView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);

        LayoutInflater.from(context).inflate(R.layout.keyboard_layout2, this, true);

        initViews();
    }

    /*********************************** 初始化 *********************************/

    private void initViews() {
        num1Button = findViewById(R.id.btnNum1);
        num2Button = findViewById(R.id.btnNum2);
        num3Button = findViewById(R.id.btnNum3);
        num4Button = findViewById(R.id.btnNum4);
        num5Button = findViewById(R.id.btnNum5);
        num6Button = findViewById(R.id.btnNum6);
        allInButton = findViewById(R.id.btnALLIN);
        y2Layout = findViewById(R.id.btnY2);
        y3Layout = findViewById(R.id.btnY3);
        // A missing id leaves its field null, and both highlightView and setOnClickListener would
        // then throw a NullPointerException.
        inputEditText = findViewById(R.id.etNumber);
    }

    // 所有按键恢复默认背景，选中的控件显示高亮背景
    public void highlightView(View view) {
        // All ten views, the input field included, are reset first so the previous highlight is
        // cleared wherever it was; the passed view may be one of the ten, so it must be set last.
        num1Button.setBackgroundResource(R.drawable.btn_num_bg_shape);
        num2Button.setBackgroundResource(R.drawable.btn_num_bg_shape);
        num3Button.setBackgroundResource(R.drawable.btn_num_bg_shape);
        num4Button.setBackgroundResource(R.drawable.btn_num_bg_shape);
        num5Button.setBackgroundResource(R.drawable.btn_num_bg_shape);
        num6Button.setBackgroundResource(R.drawable.btn_num_bg_shape);
        allInButton.setBackgroundResource(R.drawable.btn_num_bg_shape);
        y2Layout.setBackgroundResource(R.drawable.btn_num_bg_shape);
        y3Layout.setBackgroundResource(R.drawable.btn_num_bg_shape);
        inputEditText.setBackgroundResource(R.drawable.btn_num_bg_shape);
        view.setBackgroundResource(R.drawable.btn_num_bg_shape_p);
    }

    /*********************************** 设置监听 *********************************/

    public void setOnClickListener(final KeyListener2 keyListener) {
        // Each handler runs the same three steps in order: hide the soft keyboard, highlight the
        // tapped view, then notify the listener if one is set. With a null listener the hiding and
        // highlighting still happen.
        num1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), num1Button);
                highlightView(num1Button);
                if (keyListener != null) {
                    keyListener.onNumberClick(num1Button.getText().toString());
                }
            }
        });
        num2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), num2Button);
                highlightView(num2Button);
                if (keyListener != null) {
                    keyListener.onNumberClick(num2Button.getText().toString());
                }
            }
        });
        num3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), num3Button);
                highlightView(num3Button);
                if (keyListener != null) {
                    keyListener.onNumberClick(num3Button.getText().toString());
                }
            }
        });
        num4Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), num4Button);
                highlightView(num4Button);
                if (keyListener != null) {
                    keyListener.onNumberClick(num4Button.getText().toString());
                }
            }
        });
        num5Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), num5Button);
                highlightView(num5Button);
                if (keyListener != null) {
                    keyListener.onNumberClick(num5Button.getText().toString());
                }
            }
        });
        num6Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), num6Button);
                highlightView(num6Button);
                if (keyListener != null) {
                    keyListener.onNumberClick(num6Button.getText().toString());
                }
            }
        });
        allInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), allInButton);
                highlightView(allInButton);
                if (keyListener != null) {
                    keyListener.onAllIn();
                }
            }
        });
        // The y2 and y3 handlers read nothing from the view; only the choice is reported.
        y2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), y2Layout);
                highlightView(y2Layout);
                if (keyListener != null) {
                    keyListener.onY2Click();
                }
            }
        });
        y3Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideSoftInput(getContext(), y3Layout);
                highlightView(y3Layout);
                if (keyListener != null) {
                    keyListener.onY3Click();
                }
            }
        });
        // A TextWatcher fires for programmatic setText calls as well as typing. Each call to
        // setOnClickListener adds another watcher instead of replacing the earlier one.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (keyListener != null) {
                    // Reads the field instead of s; both hold the new text at this point.
                    keyListener.onTextChanged2(inputEditText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Returning false leaves the touch unconsumed, so the EditText still handles it itself;
        // the highlight is applied on every touch event, moves included.
        inputEditText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                highlightView(inputEditText);
                return false;
            }
        });
    }

}
