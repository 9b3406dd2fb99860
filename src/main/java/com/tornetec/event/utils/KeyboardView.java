/*
 * Builds a vertical numeric keypad from keyboard_layout and turns key presses into calls on a
 * KeyListener. The constructor inflates the layout into this view and looks up every key by id,
 * and setOnClickListener must be called afterwards to attach handlers. Digit keys report their own
 * label text, the four preset keys report fixed amount strings, and the delete and all-in keys
 * report events with no value. No input is stored here; building the amount is left to the
 * listener.
 */
package com.tornetec.event.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;

/**
 * 自定义键盘输入控件
 */
public class KeyboardView extends LinearLayout {

    /*********************************** 常量 *********************************/

    public static final String TEN_AMOUNT = "10";
    /**
     * Preset amounts passed as strings to onPresetClick by the four preset keys; which key sends
     * which value is decided in setOnClickListener.
     */
    public static final String HUNDRED_AMOUNT = "100";
    public static final String THOUSAND_AMOUNT = "1000";
    public static final String TEN_THOUSAND_AMOUNT = "10000";

    /*********************************** 变量 *********************************/

    private Button num0Button;
    /**
     * Digit keys; each reports whatever text its button shows, so the digit sent comes from the
     * layout label, not from the field name.
     */
    private Button num1Button;
    private Button num2Button;
    private Button num3Button;
    private Button num4Button;
    private Button num5Button;
    private Button num6Button;
    private Button num7Button;
    private Button num8Button;
    private Button num9Button;
    private Button allInButton;

    /**
     * Preset keys; in field order they send TEN_AMOUNT, HUNDRED_AMOUNT, THOUSAND_AMOUNT and
     * TEN_THOUSAND_AMOUNT, so millionButton sends "10000".
     */
    private Button thousandButton;
    private Button tenThousandButton;
    private Button hundredThousandButton;
    private Button millionButton;

    /**
     * Held as a plain View, so the delete key may be any view type in the layout.
     */
    private View deleteView;

    /*********************************** 输入监听 *********************************/

    public interface KeyListener {

        /**
         * Receives the tapped digit key's label text, for example "7".
         */
        void onNumberClick(String numberStr);

        /**
         * Called with no value; removing a character is up to the implementer.
         */
        void onDelete();

        /**
         * Receives one of the four preset constants.
         */
        void onPresetClick(String amount);

        void onAllIn();

    }

    /*********************************** 构造函数 *********************************/

    public KeyboardView(Context context) {
        this(context, null);
    }

    public KeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the layout is inflated with attachToRoot true, so its keys become
     * children of this view, which is why initViews can find them by id and must run after the
     * inflate.
     */
    public KeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_e8e8e8));
        // 12dp of vertical padding converted to pixels for the current display; no horizontal
        // padding.
        setPadding(0, DimenUtils.dpToPx(getContext(), 12.0F), 0, DimenUtils.dpToPx(getContext(), 12.0F));

        LayoutInflater.from(context).inflate(R.layout.keyboard_layout, this, true);

        initViews();
    }

    /*********************************** 初始化 *********************************/

    private void initViews() {
        // An id missing from keyboard_layout leaves its field null, and setOnClickListener would
        // then throw a NullPointerException on that key.
        num0Button = findViewById(R.id.btnNum0);
        num1Button = findViewById(R.id.btnNum1);
        num2Button = findViewById(R.id.btnNum2);
        num3Button = findViewById(R.id.btnNum3);
        num4Button = findViewById(R.id.btnNum4);
        num5Button = findViewById(R.id.btnNum5);
        num6Button = findViewById(R.id.btnNum6);
        num7Button = findViewById(R.id.btnNum7);
        num8Button = findViewById(R.id.btnNum8);
        num9Button = findViewById(R.id.btnNum9);
        allInButton = findViewById(R.id.btnALLIN);

        thousandButton = findViewById(R.id.btnThousand);
        tenThousandButton = findViewById(R.id.btnTenThousand);
        hundredThousandButton = findViewById(R.id.btnOneHundredThousand);
        millionButton = findViewById(R.id.btnMillion);

        deleteView = findViewById(R.id.btnDel);
    }

    /*********************************** 设置监听 *********************************/

    public void setOnClickListener(final KeyListener keyListener) {
        // Overloads the View method with a KeyListener parameter rather than overriding it;
        // calling it again replaces every key's handler. A null listener still installs handlers,
        // which then do nothing when tapped.
        num0Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    // The label is read at click time, so a button relabeled after setup sends its
                    // new text.
                    keyListener.onNumberClick(num0Button.getText().toString());
                }
            }
        });
        num1Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num1Button.getText().toString());
                }
            }
        });
        num2Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num2Button.getText().toString());
                }
            }
        });
        num3Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num3Button.getText().toString());
                }
            }
        });
        num4Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num4Button.getText().toString());
                }
            }
        });
        num5Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num5Button.getText().toString());
                }
            }
        });
        num6Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num6Button.getText().toString());
                }
            }
        });
        num7Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num7Button.getText().toString());
                }
            }
        });
        num8Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num8Button.getText().toString());
                }
            }
        });
        num9Button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onNumberClick(num9Button.getText().toString());
                }
            }
        });
        allInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onAllIn();
                }
            }
        });
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onDelete();
                }
            }
        });

        // Preset keys send fixed constants rather than their labels.
        thousandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onPresetClick(TEN_AMOUNT);
                }
            }
        });
        tenThousandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onPresetClick(HUNDRED_AMOUNT);
                }
            }
        });
        hundredThousandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onPresetClick(THOUSAND_AMOUNT);
                }
            }
        });
        millionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (keyListener != null) {
                    keyListener.onPresetClick(TEN_THOUSAND_AMOUNT);
                }
            }
        });
    }

}
