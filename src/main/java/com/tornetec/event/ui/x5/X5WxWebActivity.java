/*
 * Hosts a web page inside an X5 web view and lets that page start a text message to a phone
 * contact. onInitView builds the view through initWebView and createWebView, then loadPage loads
 * the address from the intent extras with a Referer header, hands payment-scheme links to an
 * outside app, and registers the WxJsInterface bridge. The bridge's sendMsg stores smsBody and
 * phoneNumber, and requestContacts checks permissions, reporting back through permissionGranted or
 * permissionDenied. pickContact then either sends straight away or opens the contact picker, whose
 * result onActivityResult turns into a number for sendSms. pageUrl is written as pages start and
 * read by the bridge to check the caller's host.
 */
package com.tornetec.event.ui.x5;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.x5.X5WebView;
import com.dfsspe.event.R;
import com.example.captain_miao.grantap.CheckPermission;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.pelrania.myutils.LogUtils2;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.bus.LevelHolder;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PermissionListener so that CheckPermission can report its result to permissionGranted
 * or permissionDenied.
 */
@Route(path = "/main/X5WxWeb")
public class X5WxWebActivity extends BaseActivity2 implements PermissionListener {
    private View loadingView;
    private ImageView loadingImage;

    /**
     * Subclass should override this method to resolve the layout to use.
     *
     * @return The layout resource id
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_single_web;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 100 is the one pickContact uses for the contact picker; a result for any other
        // request reloads the page instead.
        if (100 == requestCode) {
            if (resultCode == RESULT_OK) {
                Uri contactData = intent.getData();
                // moveToFirst puts the cursor on the picked contact row, so readPhoneNumber can
                // read its has_phone_number and _id columns.
                Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                cursor.moveToFirst();
                sendSms(readPhoneNumber(cursor));
                cursor.close();
            }
        } else if (webView != null) {
            webView.reload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // webView stays null if onInitView never ran, so the check avoids a crash when the screen
        // is torn down early.
        if (webView != null) {
            webView.destroy();
        }
    }
    @Override
    protected void onInitView() {
        initWebView();

        loadPage();
    }
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back first steps through the web history. With no history left the screen finishes, and
        // the key is still passed on to super.
        if (i == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }

    protected void initWebView() {
        initTitleBar();
        ViewGroup container = (ViewGroup) findViewById(R.id.x5view_index);
        loadingView = findViewById(R.id.llLoading);
        loadingImage = (ImageView) findViewById(R.id.loading);
        webView = createWebView(this);
        container.addView(webView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void loadPage() {
        Intent intent = getIntent();
        // With no extras there is no address to load, so the screen closes and the web view is
        // left empty.
        if (intent == null || intent.getExtras() == null) {
            finish();
        } else {
            setTitleText(intent.getExtras().getString("title"));
            String stringExtra = intent.getExtras().getString("webUrl");
            // Seeds pageUrl with the starting address, so the bridge has a host to compare before
            // the first onPageStarted.
            pageUrl = stringExtra;
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            Map<String, String> extraHeaders = new HashMap<>(1);
            // The same referer string is also checked in shouldOverrideUrlLoading below.
            extraHeaders.put("Referer", referer);
            webView.loadUrl(stringExtra, extraHeaders);
            // Pages reach the bridge methods through a JavaScript object named "android".
            webView.addJavascriptInterface(new WxJsInterface(this, webView), "android");
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils2.logInfo("shouldOverrideUrlLoading " + url);
                    // Any address containing the referer string finishes the screen; the method
                    // still goes on to the checks below.
                    if (url.contains(referer)) {
                        finish();
                    }
                    // Payment-scheme links go to an outside app through ACTION_VIEW, and returning
                    // true keeps the web view from loading them itself.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Keeps the host check in sendMsg in step with the page now loading, including
                    // after redirects.
                    pageUrl = url;
                }
            });
        }
    }

    @Subscribe
    public void onZfb(LevelHolder level) {
        LogUtils2.logInfo("重新加载web url");
        // Only level 1 reloads the page; any other level is just logged.
        if (level.getLevel() == 1) {
            webView.reload();
        }
    }
    public class WxJsInterface extends X5WebBridge {
        public WxJsInterface(BaseActivity2 baseActivity, WebView webView) {
            super(baseActivity, webView);
        }

        /**
         * Page scripts call this on a bridge thread, not the main thread, which is why pageUrl is
         * volatile.
         */
        @JavascriptInterface
        public void sendMsg(String phone, String content) {
            // Only a page on the host of the address this screen was opened with may send.
            if (!TextUtils.equals(Uri.parse(pageUrl).getHost(),
                    Uri.parse(getIntent().getStringExtra("webUrl")).getHost())) {
                return;
            }
            smsBody = content;
            phoneNumber = phone;
            // An empty phone string leads to the contact picker; a non-empty one goes straight to
            // sendSms.
            requestContacts();
        }
    }
    public void requestContacts() {
        // Below API 23 permissions are granted at install, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            pickContact();
            return;
        }
        String[] permissions = new String[]{"android.permission.READ_CONTACTS", "android.permission.SEND_SMS"};
        // Both permissions must already be held to skip the request dialog.
        if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions((Context) this, permissions)) {
            pickContact();
        } else {
            CheckPermission.from((Context) this).setPermissions(permissions).setPermissionListener((PermissionListener) this).check();
        }
    }

    private String readPhoneNumber(Cursor cursor) {
        String result = "";
        // A contact without a phone number returns "", which gives sendSms a bare "smsto:"
        // address.
        if (cursor.getInt(cursor.getColumnIndex("has_phone_number")) > 0) {
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    "contact_id=?", new String[]{contactId}, null);
            if (phones.moveToFirst()) {
                // Every phone row overwrites result, so the last one wins; with two numbers
                // stored, the second is returned.
                while (!phones.isAfterLast()) {
                    int column = phones.getColumnIndex("data1");
                    phones.getInt(phones.getColumnIndex("data2"));
                    result = phones.getString(column);
                    phones.moveToNext();
                }
            }
            if (!phones.isClosed()) {
                phones.close();
            }
        }
        return result;
    }


    private void pickContact() {
        // phoneNumber comes from the bridge; when it is null or empty the user chooses a contact
        // instead.
        if (TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 100);
        } else {
            sendSms(phoneNumber);
        }
    }

    private void sendSms(String phoneNumber) {
        // Opens a message composer with the recipient and smsBody filled in; the user still sends
        // it.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }

    @Override
    public void permissionGranted() {
        pickContact();
    }

    @Override
    public void permissionDenied() {
        // Shows a dialog that points the user to the app's permission settings.
        showSettingsDialog(this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
    }

    private static void showSettingsDialog(Activity context, String content) {
        // The positive button opens this app's details page in system settings; the negative
        // button only closes the dialog.
        showDialog(context, content, (dialogInterface, i) -> {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        });
    }

    private static void showDialog(Activity context, String content, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("设置", listener)
                .setNegativeButton("关闭", null).create().show();

    }

    public X5WebView createWebView(Context context) {
        X5WebView x5WebView = new X5WebView(context, null);
        WebSettings settings = x5WebView.getSettings();
        // Pages see the system user agent with " Native_APP" added to its end.
        settings.setUserAgentString(settings.getUserAgentString() + " Native_APP");
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Long.MAX_VALUE means this code sets no practical limit on the app cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cache, database and geolocation data each go in their own private app directory.
        settings.setAppCachePath(this.getDir("appcache", MODE_PRIVATE).getPath());
        settings.setDatabasePath(this.getDir("databases", MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", MODE_PRIVATE)
                .getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // createInstance has to run before getInstance, or getInstance throws.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        return x5WebView;
    }
    boolean isReady = true;
    private WebView webView;
    private String smsBody, phoneNumber;
    /** The page shown, kept on the web view's thread for the bridge's. */
    private volatile String pageUrl;
    /**
     * Used both as the Referer header and as the marker that closes the screen.
     */
    String referer = "http://merchant.example";
}
