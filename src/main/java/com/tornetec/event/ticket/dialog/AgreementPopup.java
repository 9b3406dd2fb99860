/*
 * Shows a bottom-anchored popup holding a WebView for agreement text, and dims the host activity's
 * window to half alpha while it is open. The window returns to full alpha when the popup is
 * dismissed. show inflates the layout and binds the close icon and the WebView, so loadAgreement
 * must be called after show, because webView is null until then. loadAgreement wraps the given
 * HTML, widens its images to the page width and loads it with JavaScript enabled.
 */
package com.tornetec.event.ticket.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.tornetec.event.ticket.R;

public class AgreementPopup {
    private Activity activity;
    private ImageView ivClose;
    private WebView webView;
    public PopupWindow popupWindow;

    public AgreementPopup(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets the alpha of the whole activity window, not just the popup: 0.5f while the popup is
     * shown and 1.0f after it is dismissed.
     */
    private void setWindowAlpha(Float f) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        attributes.alpha = f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }

    private void bindViews(View view) {
        ivClose = (ImageView) view.findViewById(R.id.ivClose);
        webView = (WebView) view.findViewById(R.id.webView);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void show(View view) {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.pop_buy_ticket_xz, null);
        bindViews(popupView);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.bet_dialog_animation);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Restores full alpha however the popup closes, whether by the close icon or by an outside
        // touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });
        setWindowAlpha(0.5f);
    }

    /**
     * 加载协议
     **/
    @SuppressLint("SetJavaScriptEnabled")
    public void loadAgreement(String content) {
        // Inserts a width='100%' attribute and inline style after every "<img" so pictures scale
        // to the WebView width; content must be non-null or replaceAll throws.
        String name = content.replaceAll("<img", "<img  width='100%' style=/\"word-wrap:break-word; font-family:Arial ");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With a null base URL, relative links and images in content have nothing to resolve
        // against, and the opening div is left for the HTML parser to close.
        webView.loadDataWithBaseURL(null, "<div style=\"text-align:justify;text-justify:auto\">" + name, "text/html", "utf-8", null);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.getSettings().setLoadsImagesAutomatically(true);//图片
        webView.setVerticalScrollBarEnabled(false); // 垂直不显示
        webView.getSettings().setTextZoom(85);//设置字体大小
        // A link tapped inside the agreement opens in this same WebView, and returning true marks
        // the URL as handled so no other app is launched.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
