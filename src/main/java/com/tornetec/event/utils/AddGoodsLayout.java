/*
 * A quantity stepper view that inflates a layout with a minus button, a count text, a plus button
 * and an under-stock view, then reports each button press to one caller-supplied listener. The
 * count lives only as text in countText: every click parses it, steps it within bounds (down to 1,
 * up to stock) and passes the resulting string on. When add is pressed at the stock limit, a
 * message goes to a Handler, which posts a delayed follow-up. The buttons respond only after
 * setOnClickListener is called, and setStock and setClickableAddOrSub change the rules that later
 * clicks read.
 */
package com.tornetec.event.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dfsspe.event.R;

import java.lang.ref.WeakReference;

/**
 * 购买数量 添加数量样式
 */
public class AddGoodsLayout extends LinearLayout {
    private TextView subtractButton;
    private TextView countText;
    private TextView addButton;
    private CountHandler handler;
    /**
     * Only read by the add branch at the stock limit; a value of zero or below skips the
     * one-second time check.
     */
    private long lastAddTime = -1;
    /**
     * Upper bound for the count: add increments only while the count is strictly below stock, so
     * with stock 100 the count can reach 100.
     */
    private int stock = 100;
    private View understockView;
    /**
     * Read at the start of every click; false makes both buttons return without changing the count
     * or notifying the listener.
     */
    private boolean clickable = true;

    public AddGoodsLayout(Context context) {
        this(context, null);
    }

    public AddGoodsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddGoodsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // Attaching the inflated children to this lets initViews find them, so inflation must come
        // first.
        LayoutInflater.from(context).inflate(R.layout.add_goods_layout, this, true);
        initViews();
    }

    private void initViews() {
        handler = new CountHandler(this);
        subtractButton = (TextView) findViewById(R.id.tvJian);
        countText = (TextView) findViewById(R.id.tvContent);
        addButton = (TextView) findViewById(R.id.tvAdd);
        understockView = (View) findViewById(R.id.tvUnderStock);
        // The count starts grey and turns dark after a decrement, after any add click that passes
        // the clickable check, or after setTvContentText.
        setTvContentColor(getResources().getColor(R.color.color_999999));
    }

    /**
     * Returns "0" while the count view is not bound.
     */
    public String getTvContent() {
        if (countText == null) {
            return "0";
        }
        return countText.getText().toString();
    }

    public void setClickableAddOrSub(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type and replaces any handlers
     * already on the two buttons; listener may be null.
     */
    public void setOnClickListener(OnCountChangedListener listener) {

        subtractButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickable)
                    return;

                String count = countText.getText().toString();
                // "1" and "0" are left unchanged, but the listener is still notified; "3" becomes
                // "2".
                if (!count.equals("1") && !count.equals("0")) {
                    setTvContentColor(getResources().getColor(R.color.color_1A1A1A));
                    count = (Integer.valueOf(count) - 1) + "";
                    countText.setText(count);
                }
                if (null != listener) {
                    listener.onCountChanged(count);
                }
            }
        });
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!clickable)
                    return;
                setTvContentColor(getResources().getColor(R.color.color_1A1A1A));
                String count = countText.getText().toString();
                // Integer.valueOf throws NumberFormatException if the text is not an integer. With
                // stock 5 and count "5", the else branch runs and the count stays "5".
                if (stock > Integer.valueOf(count)) {
                    count = (Integer.valueOf(count) + 1) + "";
                    countText.setText(count);

                } else {
                    // Throttle repeated clicks once the stock limit is reached
                    if (lastAddTime > 0) {
                        // Returning here also skips the listener call.
                        if (lastAddTime + 1 * 1000 >= System.currentTimeMillis()) return;
                    }
                    handler.sendEmptyMessage(MSG_ADD_CLICK);
                }
                if (null != listener) {
                    listener.onCountChanged(count);
                }
            }
        });
    }

    public static final int MSG_ADD_CLICK = 0x11;
    public static final int MSG_ADD_DELAYED = MSG_ADD_CLICK + 1;

    public void setStock(int stockNum) {
        stock = stockNum;
    }

    /**
     * Holds the layout only weakly, so queued messages do not keep the view strongly reachable.
     */
    public static class CountHandler extends Handler {
        private WeakReference<AddGoodsLayout> layoutRef;

        public CountHandler(AddGoodsLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddGoodsLayout layout = layoutRef.get();
            switch (msg.what) {
                case MSG_ADD_CLICK:
                    // Each MSG_ADD_CLICK posts MSG_ADD_DELAYED through the same handler 800 ms
                    // later.
                    layout.handler.sendEmptyMessageDelayed(MSG_ADD_DELAYED, 800);
                    break;
            }
        }
    }

    public interface OnCountChangedListener {
        void onCountChanged(String count);
    }

    public void setTvContentColor(int color) {
        if (countText != null) {
            countText.setTextColor(color);
        }
    }

    /**
     * Sets the text as given, without checking it against stock or the minimum, and switches it to
     * the dark colour.
     */
    public void setTvContentText(String text) {
        if (countText != null) {
            countText.setText(text);
            setTvContentColor(getResources().getColor(R.color.color_1A1A1A));
        }
    }
}
