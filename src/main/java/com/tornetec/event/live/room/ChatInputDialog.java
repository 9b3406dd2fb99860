/*
 * Shows a framed-off chat input sheet as a DialogFragment: a text field, a send button and an
 * emoji pager that can take the soft keyboard's place. onCreateView inflates the layout, initViews
 * wires the views and listeners, and restoreInputFocus then opens either the keyboard or the emoji
 * panel, based on the state passed to the constructor. The fields inputState and keyboardShown are
 * shared by the click handlers, the keyboard-state listener and the delayed runnables, and they
 * decide which mode a tap switches to. A non-empty message is handed to the SendCallback with type
 * "TXT" after the dialog is dismissed.
 */
package com.tornetec.event.live.room;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.callback.SendCallback;
import com.app.libs.utils.CirclePageIndicator;
import com.app.libs.utils.EmojiManager;
import com.app.libs.utils.KeyboardUtils;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.live.R;
import com.tornetec.event.live.chat.EmojiPagerAdapter;
import com.tornetec.event.live.utils.KeyboardListenRelativeLayout;

import java.lang.reflect.Method;

/**
 * The lint suppression covers the argument constructor: its values live only in fields, not in
 * fragment arguments, so they exist only on an instance built with that constructor.
 */
@SuppressLint("ValidFragment")
public class ChatInputDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private KeyboardListenRelativeLayout keyboardLayout;
    private View bottomView;

    private EditText messageInput;
    private ImageView expressionButton;
    private TextView sendButton;

    private boolean sendEnabled = true;

    private View expressionPanel;
    private ViewPager expressionPager;
    private CirclePageIndicator pageIndicator;
    private EmojiPagerAdapter expressionAdapter;

    /**
     * Values for inputState: STATE_KEYBOARD means typing with the soft keyboard, STATE_EXPRESSION
     * means the emoji panel is open instead.
     */
    public static final int STATE_KEYBOARD = 1;
    public static final int STATE_EXPRESSION = 2;

    /**
     * Decides which branch restoreInputFocus takes, and whether a hidden keyboard closes the
     * dialog (it does only in STATE_KEYBOARD).
     */
    int inputState;
    /**
     * When true, the next tap on the expression button goes back to keyboard mode; when false, it
     * opens the emoji panel.
     */
    boolean keyboardShown = false;
    boolean layoutSettled = false;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs the
     * dialog; the delayed view changes below rely on that being the UI thread.
     */
    Handler handler = new Handler();

    private String anchorId;
    private String roomIdText;

    private SendCallback sendCallback;

    ListView messageList;

    /**
     * The system's way back after the process was restored. The callback and list are not
     * restored with it, so onCreate closes such a dialog.
     */
    public ChatInputDialog() {
    }

    /**
     * Stores the send target and the starting input mode; roomId is kept as decimal text, e.g. 42
     * becomes "42".
     */
    public ChatInputDialog(String anchorId, int roomId, int state, SendCallback cb, ListView list) {
        super();
        this.anchorId = anchorId;
        this.roomIdText = roomId + "";
        this.sendCallback = cb;
        inputState = state;
        messageList = list;
    }

    /**
     * Time of the last accepted tap on send, in epoch milliseconds; 0 until the first tap.
     */
    private long lastSendTime;

    /**
     * Switches to typing: opens the keyboard, drops the emoji panel and shows the smiley icon so
     * the next toggle opens the panel again.
     */
    private void showKeyboardMode() {
        inputState = STATE_KEYBOARD;

        KeyboardUtils.showSoftInput(messageInput);
        // A panel that is INVISIBLE is left as it is; only a VISIBLE panel is collapsed to GONE,
        // giving its space back to the keyboard.
        if (expressionPanel.getVisibility() != View.INVISIBLE)
            expressionPanel.setVisibility(View.GONE);

        expressionButton.setImageResource(R.drawable.ic_xiaolian);
        keyboardShown = false;
    }

    /**
     * Flips between the two modes, using keyboardShown as the record of which one is current.
     */
    private void toggleExpression() {
        if (keyboardShown) {
            showKeyboardMode();
        } else {
            showExpressionPanel();
        }
    }

    /**
     * Switches to emoji mode: hides the keyboard, shows the keyboard icon and marks keyboardShown
     * so the next toggle returns to typing.
     */
    private void showExpressionPanel() {
        inputState = STATE_EXPRESSION;
        keyboardShown = true;
        KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), keyboardLayout);

        expressionButton.setImageResource(R.drawable.ic_jianpan);

        // The panel appears 100 ms after the hide request rather than at once, so it is not laid
        // out while the keyboard still takes its space.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                expressionPanel.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    /**
     * Sends only when the field has text; otherwise a toast is shown and the dialog stays open.
     */
    private void sendMessage() {
        if (messageInput.getText().toString().length() > 0) {
            KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), messageInput);
            // The dialog is dismissed before the callback runs; the text is still read from
            // messageInput afterwards and passed on as it stands.
            dismiss();
            sendCallback.onSend(messageInput.getText().toString(), "TXT");
        } else {
            T.ToastShow(MainApplication.getAppContext(), R.string.funBallSendContentNullPrompt, 0, new boolean[]{false});
        }

    }

    /**
     * Opens the mode held in inputState 100 ms after the call, giving the freshly inflated views
     * time to attach before focus and keyboard calls are made.
     */
    public void restoreInputFocus() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (inputState) {
                    case STATE_EXPRESSION:
                        // Emoji mode: any keyboard is hidden first, then after another 50 ms the
                        // field takes focus without letting the keyboard come back up.
                        KeyboardUtils.hideSoftInput(getContext(), messageInput);

                        DelayTask.getInstance().postDelayed(50, new DelayTask.Callback() {
                            @Override
                            public void onDelay() {
                                messageInput.requestFocus();
                                keyboardShown = true;
                                // On API 10 and lower the keyboard is kept away by giving the
                                // field no input type; newer versions set the window to keep the
                                // keyboard hidden and call setShowSoftInputOnFocus(false) by
                                // reflection.
                                if (android.os.Build.VERSION.SDK_INT <= 10) {
                                    messageInput.setInputType(InputType.TYPE_NULL);
                                } else {
                                    getActivity().getWindow().setSoftInputMode(
                                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    // If the reflective call fails, the stack trace is printed and
                                    // the panel is still shown.
                                    try {
                                        Method method = EditText.class.getMethod(
                                                "setShowSoftInputOnFocus", boolean.class);
                                        method.setAccessible(true);
                                        method.invoke(messageInput, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                expressionPanel.setVisibility(View.VISIBLE);
                                expressionButton.setImageResource(R.drawable.ic_jianpan);
                            }
                        });

                        break;
                    // Keyboard mode: focus and keyboard are requested directly, with no extra
                    // delay.
                    case STATE_KEYBOARD:
                        messageInput.requestFocus();
                        KeyboardUtils.showSoftInput(messageInput);
                        expressionButton.setImageResource(R.drawable.ic_xiaolian);
                        break;
                }
            }
        }, 100);


    }

    /**
     * Binds every view from rootView, so it must run after inflation and before restoreInputFocus,
     * which uses these fields.
     */
    public void initViews() {
        keyboardLayout = (KeyboardListenRelativeLayout) rootView.findViewById(R.id.viewRoot);
        // Keeps the emoji panel and the keyboard from both showing: a hidden keyboard brings the
        // panel back, a shown one collapses it.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // -2, -1 and -3 are the keyboard states reported by KeyboardListenRelativeLayout
                switch (state) {
                    case KeyboardListenRelativeLayout.STATE_KEYBOARD_HIDDEN:
                        expressionPanel.setVisibility(View.VISIBLE);
                        keyboardShown = true;
                        // In typing mode, closing the keyboard (for example with the back key)
                        // also closes the dialog.
                        if (inputState == STATE_KEYBOARD)
                            dismiss();
                        break;

                    // STATE_UNSET falls through to the shown case only in keyboard mode,
                    // collapsing the panel; in emoji mode it changes nothing.
                    case KeyboardListenRelativeLayout.STATE_UNSET:
                        if (inputState != STATE_KEYBOARD) {
                            break;
                        }

                    case KeyboardListenRelativeLayout.STATE_KEYBOARD_SHOWN:
                        expressionPanel.setVisibility(View.GONE);
                        break;
                }
            }
        });

        bottomView = rootView.findViewById(R.id.viewBottom);
        messageInput = (EditText) rootView.findViewById(R.id.editMsg);
        expressionButton = (ImageView) rootView.findViewById(R.id.imgExpression);
        sendButton = (TextView) rootView.findViewById(R.id.textSend);
        // inputWatcher turns the send button on and off as the field fills and empties.
        messageInput.addTextChangedListener(inputWatcher);

        expressionPanel = rootView.findViewById(R.id.viewExpressionContent);

        // The first count passed to EmojiPagerAdapter is the screen width divided by 50 dp in
        // pixels, by integer division; e.g. 1080 px at 3x density gives 1080 / 150 = 7.
        int width = DimenUtils.getScreenWidth(MainApplication.getAppContext());
        int limit = width / DimenUtils.dpToPx(MainApplication.getAppContext(), 50);
        expressionPager = (ViewPager) rootView.findViewById(R.id.viewPagerExpression);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        expressionAdapter = new EmojiPagerAdapter(MainApplication.getAppContext(),
                limit, 3, new EmojiPagerAdapter.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String key) {
                // Edits happen at the selection start, so both insert and delete work at the
                // cursor and not at the end of the text.
                int cursor = messageInput.getSelectionStart();
                // The "delete" key removes a whole bracketed emoji code when the cursor sits right
                // after one, and a single character otherwise.
                if (key.equals("delete")) {
                    if (cursor > 0) {
                        Editable editableText;
                        // If the character before the cursor is not ']', only that one character
                        // is removed.
                        if (messageInput.getText().toString().charAt(cursor - 1) != ']') {
                            editableText = messageInput.getEditableText();
                            editableText.delete(cursor - 1, cursor);
                            return;
                        }
                        // The search for '[' covers only the text before the cursor, so it finds
                        // the opening bracket nearest to the cursor.
                        String content = messageInput.getText().toString().substring(0,
                                cursor);
                        int cursorTemp = content.lastIndexOf("[");
                        if (cursorTemp < 0) {
                            editableText = messageInput.getEditableText();
                            editableText.delete(cursor - 1, cursor);
                        } else if ((cursorTemp + 3) == cursor) {
                            editableText = messageInput.getEditableText();
                            editableText.delete(cursor - 3, cursor);
                        } else if ((cursorTemp + 4) == cursor) {
                            editableText = messageInput.getEditableText();
                            editableText.delete(cursor - 4, cursor);
                        } else if ((cursorTemp + 5) == cursor) {
                            editableText = messageInput.getEditableText();
                            editableText.delete(cursor - 5, cursor);
                        } else if ((cursorTemp + 6) == cursor) {
                            editableText = messageInput.getEditableText();
                            editableText.delete(cursor - 6, cursor);
                        } else {
                            editableText = messageInput.getEditableText();
                            editableText.delete(cursor - 1, cursor);
                        }
                    }
                } else {
                    // The key is expected to have an entry in EmojiManager's resource map; the
                    // value is unboxed straight to an int.
                    int resIdItem = (Integer) EmojiManager.getInstance().getEmojiResIds().get(key);
                    Drawable drawable = MainApplication.getAppContext().getResources().getDrawable(resIdItem);
                    // Each side is capped at 30 dp in pixels and smaller sides are kept; at 2x
                    // density the cap is 60, so a 90x90 drawable is drawn at 60x60 and a 48x40 one
                    // stays 48x40.
                    int maxDim = DimenUtils.dpToPx(MainApplication.getAppContext(), 30);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth() > maxDim ? maxDim : drawable
                            .getIntrinsicWidth(), drawable.getIntrinsicHeight() > maxDim ? maxDim
                            : drawable.getIntrinsicHeight());

                    // The key text itself goes into the field with the image drawn over it, so
                    // getText() still returns the plain code that the delete logic above parses.
                    ImageSpan imageSpan = new ImageSpan(drawable);
                    SpannableString spannableString = new SpannableString(key);
                    spannableString.setSpan(imageSpan, 0, key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    messageInput.getEditableText().insert(cursor, spannableString);
                }
            }
        });

        expressionPager.setAdapter(expressionAdapter);
        pageIndicator.setViewPager(expressionPager);
        pageIndicator.refresh();

        // All five clickable views share the one onClick below, which tells them apart by id.
        messageInput.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        rootView.findViewById(R.id.viewExpression).setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Routes taps by view id: the dim area around the sheet closes it, the bottom bar swallows
     * taps, the field and the expression button switch modes, and send posts the message.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.viewRoot) {
            KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), keyboardLayout);
            dismiss();
        } else if (i == R.id.viewBottom) {
            // clicks on the bottom bar are consumed without closing the dialog
        } else if (i == R.id.editMsg) {
            showKeyboardMode();
        } else if (i == R.id.viewExpression) {
            toggleExpression();
        } else if (i == R.id.textSend) {
            // Taps on send less than a second apart are ignored; e.g. after a tap at 5000 ms, a
            // tap at 5800 is dropped because 6000 >= 5800, while one at 6001 goes through.
            if (lastSendTime > 0 && (lastSendTime + 1000 >= System.currentTimeMillis()))
                return;
            // The time is recorded before the sendEnabled check, so even a tap that is then
            // refused starts a new one-second window.
            lastSendTime = System.currentTimeMillis();
            if (!sendEnabled)
                return;
            sendMessage();
        }
    }

    /**
     * Only afterTextChanged does any work; it changes the button only when its enabled state has
     * to flip.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable f) {
            String str = f.toString();
            // Any length above zero counts, so a field holding only spaces also turns the button
            // on.
            if (str.length() > 0 ) {
                // The early return skips resetting colour and background on every keystroke while
                // the button is already on.
                if (sendButton.isEnabled()) {
                    return;
                }

                sendButton.setTextColor(getResources().getColor(R.color.white));
                sendButton.setBackgroundResource(R.drawable.sp_send_p);
                sendButton.setEnabled(true);

            } else {
                // The same guard for the empty case: a button that is already off is left alone.
                if (!sendButton.isEnabled()) {
                    return;
                }
                sendButton.setTextColor(getResources().getColor(R.color.defaultGrayText));
                sendButton.setBackgroundResource(R.drawable.sp_send_n);
                sendButton.setEnabled(false);
            }

        }
    };

    /**
     * Uses the sendStyle theme without a frame; a dialog whose callback was never set is closed
     * straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.sendStyle);
        if (sendCallback == null) {
            dismiss();
        }
    }

    /**
     * Makes the window background transparent and lets the window resize when the keyboard opens,
     * then builds the views and opens the starting mode in that order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        rootView = inflater.inflate(R.layout.fragment_room_chat_bottom_msg, container, false);
        initViews();
        restoreInputFocus();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // A dialog closed in onCreate after a restore made no views.
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            // Hides the keyboard so it does not stay on screen once the dialog has gone.
            KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), keyboardLayout);
        }
        super.onDestroy();
    }

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Rect localRect = new Rect();
            rootView.getWindowVisibleDisplayFrame(localRect);
            if (rootView.getHeight() != (localRect.bottom - localRect.top)) {
                int softKeyboardHeight = ((Integer) SharedPreferencesHelper.getInstance().getData("SoftKeyboard", -1));
                if ( softKeyboardHeight != (localRect.bottom - localRect.top) && !layoutSettled ) {
                    SharedPreferencesHelper.getInstance().putData("SoftKeyboard", rootView.getHeight() - (localRect.bottom - localRect.top));
                    expressionPanel.getLayoutParams().height = ((Integer) SharedPreferencesHelper.getInstance().getData("SoftKeyboard", DimenUtils.dpToPx(MainApplication.getAppContext(), 250)));
                }

                if ( !layoutSettled ) {
                    layoutSettled = true;
                }
            } else {
                if (inputState == STATE_KEYBOARD) {
                    dismiss();
                }
            }
        }
    };
}
