/*
 * Full-screen chat input dialog that switches between the soft keyboard and a paged emoji panel
 * and passes the typed text to a GiftCallback when sent. Two fields carry the state: mode records
 * the input the user chose, and keyboardShown is true while the emoji panel is the active input,
 * so toggleMode switches to the keyboard when it is true. onCreateView inflates the layout, wires
 * the views in initViews, then focusInput applies the starting mode after a 100 ms delay. While in
 * keyboard mode, hiding the keyboard closes the dialog, and closing notifies the DismissCallback.
 */
package com.tornetec.event.live.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.callback.GiftCallback;
import com.app.libs.utils.CirclePageIndicator;
import com.app.libs.utils.EmojiManager;
import com.app.libs.utils.KeyboardUtils;
import com.app.libs.utils.LoginChecker;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.tornetec.event.live.R;
import com.tornetec.event.live.chat.EmojiPagerAdapter;
import com.tornetec.event.live.utils.KeyboardListenRelativeLayout;

import java.lang.reflect.Method;

/**
 * The lint check on the constructor with arguments is silenced; those arguments live only in
 * fields, so they are not kept when the system re-creates the fragment.
 */
@SuppressLint("ValidFragment")
public class ChatInputDialog extends DialogFragment implements View.OnClickListener {
    private Context context;
    private DismissCallback callback;

    private View rootView;
    private KeyboardListenRelativeLayout keyboardLayout;

    private EditText inputEditText;
    private TextView sendButton;
    private ImageView emojiButton;
    private View expressionContainer;
    private ViewPager expressionPager;
    private CirclePageIndicator pageIndicator;

    private EmojiPagerAdapter expressionAdapter;
    private GiftCallback messageSender;
    private String chatTarget, chatExtra, chatType;
    /**
     * Set true when the emoji panel takes over and false when the keyboard does; toggleMode reads
     * it to choose the other mode.
     */
    boolean keyboardShown = false;
    public static final int MODE_KEYBOARD = 1;
    public static final int MODE_EMOJI = 2;
    /**
     * Holds MODE_KEYBOARD or MODE_EMOJI; in keyboard mode, losing the keyboard dismisses the
     * dialog.
     */
    int mode;

    /**
     * The system's way back after the process was restored. The callbacks are not restored with
     * it, so onCreate closes such a dialog.
     */
    public ChatInputDialog() {
    }

    /**
     * mode picks the input shown first; sender receives the text and callback hears about the
     * close.
     */
    public ChatInputDialog(Context context, DismissCallback callback, String target, String id, String type, int mode, GiftCallback sender) {
        this.context = context;
        this.callback = callback;
        chatTarget = target;
        chatExtra = id;
        chatType = type;
        this.mode = mode;
        messageSender = sender;
    }

    /**
     * Sets or clears the translucent status bar flag on the dialog window, so the dialog must
     * already exist when this runs.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Switches to typing: shows the keyboard, hides the emoji panel, shows the smiley icon and
     * clears keyboardShown so the next toggle opens emojis.
     */
    private void showKeyboardMode() {
        mode = MODE_KEYBOARD;
        KeyboardUtils.showSoftInput(inputEditText);
        // Only a visible panel is collapsed to GONE; an INVISIBLE panel keeps its state.
        if (expressionContainer.getVisibility() != View.INVISIBLE) {
            expressionContainer.setVisibility(View.GONE);
        }
        emojiButton.setImageResource(R.drawable.ic_xiaolian_white);
        keyboardShown = false;

    }

    private void toggleMode() {
        if (keyboardShown) {
            showKeyboardMode();
        } else {
            showExpressionMode();
        }
    }

    private void initViews() {

        inputEditText = rootView.findViewById(R.id.etFullMsg);
        inputEditText.addTextChangedListener(textWatcher);
        inputEditText.setOnClickListener(this);
        rootView.findViewById(R.id.llFullMsg).setVisibility(View.VISIBLE);
        sendButton = rootView.findViewById(R.id.tvSend);
        sendButton.setOnClickListener(this);

        emojiButton = rootView.findViewById(R.id.imgExpression);
        emojiButton.setOnClickListener(this);

        keyboardLayout = rootView.findViewById(R.id.viewRoot);
        keyboardLayout.setOnClickListener(this);

        // Hidden keyboard shows the emoji panel and, in keyboard mode, closes the dialog; a shown
        // keyboard hides the panel; an unset state hides it only in keyboard mode.
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.OnKeyboardStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case KeyboardListenRelativeLayout.STATE_KEYBOARD_HIDDEN:
                        expressionContainer.setVisibility(View.VISIBLE);
                        keyboardShown = true;
                        if (mode == MODE_KEYBOARD) {
                            dismiss();
                        }
                        break;
                    case KeyboardListenRelativeLayout.STATE_KEYBOARD_SHOWN:
                        expressionContainer.setVisibility(View.GONE);
                        break;
                    case KeyboardListenRelativeLayout.STATE_UNSET:
                        if (mode == MODE_KEYBOARD) {
                            expressionContainer.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        });


        expressionContainer = rootView.findViewById(R.id.viewExpressionContent);

        // Emoji cells are about 50 dp wide, e.g. a 1080 px screen at 3x density gives 1080 / 150 =
        // 7 per row.
        int pageSize = DimenUtils.getScreenWidth(MainApplication.getAppContext()) / DimenUtils.dpToPx(MainApplication.getAppContext(), 50);

        expressionPager = rootView.findViewById(R.id.viewPagerExpression);
        pageIndicator = rootView.findViewById(R.id.indicator);

        // The callback gets either the literal key "delete" or an emoji code to insert at the
        // cursor.
        expressionAdapter = new EmojiPagerAdapter(MainApplication.getAppContext(), pageSize, 2, emoji -> {
            int insertPos = inputEditText.getSelectionStart();
            if (emoji.equals("delete")) {
                // At the start of the text there is nothing before the cursor to delete.
                if (insertPos > 0) {
                    Editable emojiDelEditable = null;
                    int deleteStart = insertPos - 1;
                    // 光标前是表情的 "]" 时整段删除
                    if (inputEditText.getText().toString().charAt(deleteStart) == ']') {
                        // Finds the last "[" before the cursor to decide whether the "]" closes a
                        // whole emoji code.
                        int lastIndex = inputEditText.getText().toString().substring(0, insertPos).lastIndexOf("[");
                        // The branches below accept codes of 3 to 6 characters, e.g. in "hi[ab]"
                        // with the cursor at 6, "[" is at 2 and 2 + 4 = 6, so "[ab]" goes as one
                        // unit.
                        if (lastIndex < 0) {
                            // No "[" before the cursor, so only the "]" goes.
                            emojiDelEditable = inputEditText.getEditableText();
                        } else if (lastIndex + 3 == insertPos) {
                            emojiDelEditable = inputEditText.getEditableText();
                            deleteStart = insertPos - 3;
                        } else if (lastIndex + 4 == insertPos) {
                            emojiDelEditable = inputEditText.getEditableText();
                            deleteStart = insertPos - 4;
                        } else if (lastIndex + 5 == insertPos) {
                            emojiDelEditable = inputEditText.getEditableText();
                            deleteStart = insertPos - 5;
                        } else if (lastIndex + 6 == insertPos) {
                            emojiDelEditable = inputEditText.getEditableText();
                            deleteStart = insertPos - 6;
                        } else {
                            // A "[" more than six characters back is not treated as part of a
                            // code, so only the "]" is removed.
                            emojiDelEditable = inputEditText.getEditableText();
                        }

                    } else {
                        emojiDelEditable = inputEditText.getEditableText();
                    }
                    emojiDelEditable.delete(deleteStart, insertPos);
                }
            } else {
                // A code missing from the emoji map would unbox null here and throw.
                int iconId = (Integer) EmojiManager.getInstance().getEmojiResIds().get(emoji);
                Drawable drawable = MainApplication.getAppContext().getResources().getDrawable(iconId);
                int width = DimenUtils.dpToPx(MainApplication.getAppContext(), 30);
                int height = width;
                // Each side is capped at 30 dp, so larger images shrink to the cap and smaller
                // ones keep their own size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() > width ? width : drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight() > height ? height : drawable.getIntrinsicHeight());
                ImageSpan imageSpan = new ImageSpan(drawable);
                SpannableString name = new SpannableString(emoji);
                // The image span covers the whole code, so the text still holds the code string
                // that gets sent while the emoji image is drawn.
                name.setSpan(imageSpan, 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputEditText.getEditableText().insert(insertPos, name);
            }
        });
        expressionPager.setAdapter(expressionAdapter);
        pageIndicator.setViewPager(expressionPager);
        pageIndicator.refresh();
    }

    /**
     * Switches to emojis: marks the panel active, hides the keyboard, shows the keyboard icon and
     * reveals the panel 100 ms later.
     */
    private void showExpressionMode() {
        mode = MODE_EMOJI;
        keyboardShown = true;
        KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), keyboardLayout);
        emojiButton.setImageResource(R.drawable.ic_jianpan_white);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                expressionContainer.setVisibility(View.VISIBLE);
            }
        }, 100);
    }
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                if (sendButton.isEnabled()) {
                    return;
                } else {
                    sendButton.setBackgroundColor(getResources().getColor(R.color.color_ffff5555));
                    sendButton.setEnabled(true);
                }

            } else {
                if (!sendButton.isEnabled()) {
                    return;
                } else {
                    sendButton.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
                    sendButton.setEnabled(false);
                }

            }
        }
    };

    /**
     * An empty field only shows a toast; otherwise the keyboard is hidden, the dialog is
     * dismissed, the callback is told, and the text goes out with type "TXT".
     */
    private void sendMessage() {
        if (inputEditText.getText().toString().length() > 0) {
            KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), inputEditText);
            dismiss();
            callback.onChatDismissed();
            messageSender.sendMessage(inputEditText.getText().toString(), "TXT");
        } else {
            T.ToastShow(MainApplication.getAppContext(), R.string.funBallSendContentNullPrompt, 0, false);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog.
     */
    Handler handler = new Handler();

    /**
     * Compares the root height with the visible window frame; a difference means the keyboard
     * covers part of the screen.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);

            if (rootView.getHeight() != r.bottom - r.top) {  //显示软键盘
                int softKeyboard = (int) SharedPreferencesHelper.getInstance().getData("SoftKeyboard", -1);
                if (softKeyboard != r.bottom - r.top && !softKeyboardAdjusted) {
                    //保存软键盘的高度
                    int currentSoft = rootView.getHeight() - (r.bottom - r.top);
                    SharedPreferencesHelper.getInstance().putData("SoftKeyboard", currentSoft);
                    expressionContainer.getLayoutParams().height = (int) SharedPreferencesHelper.getInstance().getData("SoftKeyboard", DimenUtils.dpToPx(MainApplication.getAppContext(), 250));

                }

                // After the first keyboard layout the stored height is not rewritten by this
                // dialog instance.
                if (!softKeyboardAdjusted)
                    softKeyboardAdjusted = true;

            } else { //收起键盘
                // Equal heights mean the keyboard is gone, which closes the dialog only in
                // keyboard mode.
                if (mode == MODE_KEYBOARD) {
                    dismiss();
                }

            }
        }
    };
    boolean softKeyboardAdjusted = false;

    /**
     * After 100 ms, keyboard mode focuses the field and opens the keyboard; emoji mode hides the
     * keyboard and, 50 ms later, focuses the field with the keyboard suppressed so emojis insert
     * at the cursor.
     */
    public void focusInput() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case MODE_KEYBOARD: //显示键盘
                        inputEditText.requestFocus();
                        KeyboardUtils.showSoftInput(inputEditText);
                        emojiButton.setImageResource(R.drawable.ic_xiaolian_white);

                        break;
                    case MODE_EMOJI:      //显示表情
                        KeyboardUtils.hideSoftInput(getContext(), inputEditText);
                        DelayTask.getInstance().postDelayed(50, new DelayTask.Callback() {
                            @Override
                            public void onDelay() {
                                inputEditText.requestFocus();
                                keyboardShown = true;
                                // API 10 and below drop the input type; newer versions keep the
                                // activity keyboard hidden and turn off the keyboard on focus.
                                if (Build.VERSION.SDK_INT <= 10) {
                                    inputEditText.setInputType(InputType.TYPE_NULL);
                                } else {
                                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                    try {
                                        Class<EditText> cls = EditText.class;
                                        Method setSoftInputShownOnFocus;
                                        // The method is looked up by name; if the lookup or call
                                        // throws, the error is printed and the panel is still
                                        // shown below.
                                        setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                                        setSoftInputShownOnFocus.setAccessible(true);
                                        setSoftInputShownOnFocus.invoke(inputEditText, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                expressionContainer.setVisibility(View.VISIBLE);
                                emojiButton.setImageResource(R.drawable.ic_jianpan_white);
                            }
                        });
                        break;
                }

            }
        }, 100);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // A tap on the root area outside the input closes the dialog.
        if (id == R.id.viewRoot) {
            KeyboardUtils.hideSoftInput(MainApplication.getAppContext(), keyboardLayout);
            dismiss();
            callback.onChatDismissed();
        } else if (id == R.id.tvSend) {
            // Sending needs a network connection, then a passing login check, before sendMessage
            // runs.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                T.ToastShow(MainApplication.getAppContext(), "网络异常，请检查网络连接", 0, true);
                return;
            }
            // When LoginChecker.requireSecondLoginThrottled returns true, the send is dropped with
            // a login prompt toast.
            if(LoginChecker.requireSecondLoginThrottled(context)){
                T.ToastShow(MainApplication.getAppContext(),"请先登录",0,true);
                return;
            }
            sendMessage();
        } else if (id == R.id.imgExpression) {
            toggleMode();
        } else if (id == R.id.etFullMsg) {
            // Tapping the text field always returns to keyboard mode.
            showKeyboardMode();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog window is built, for the frameless
        // full-screen look to apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.fullSendStyle);
        // Only a restored instance built through the no-argument constructor lacks a callback.
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.full_chat_send_dialog, container, false);
        // initViews must run before focusInput, whose delayed task uses the views it assigns.
        initViews();
        focusInput();
        setTranslucentStatus(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog closed in onCreate after a restore made no views and has no callback.
        if (callback == null) {
            return;
        }
        // The callback may already have been told by a send or a root tap, so it can be called
        // more than once for one dialog.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        callback.onChatDismissed();
    }
}
