package com.tornetec.event.ui3.agreement;

import com.app.libs.x5.X5WebView;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.SystemEvent;
import com.dfsspe.event.R;
import com.tornetec.event.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * The user agreement (activity extra "type" 0) or the privacy policy (1): the address the
 * server's parameters store as awt.protocol.license or awt.protocol.privacyagree, under its title.
 */
public class AgreementFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_agreement;
    }

    @Override
    protected void initData() {
        initTitleBar();
        boolean privacy = getActivity().getIntent().getIntExtra("type", 0) == 1;
        setTitle(getString(privacy ? R.string.title_policy : R.string.title_license));
        key = privacy ? "awt.protocol.privacyagree" : "awt.protocol.license";
        webView = rootView.findViewById(R.id.webView);
        webView.initSettings();
        registerEventBus();
        loadPage();
    }

    private X5WebView webView;
    private String key;
    private String loadedUrl;

    private void loadPage() {
        String url = SharedPreferencesHelper.getInstance().getString(key, "");
        if (!url.isEmpty() && !url.equals(loadedUrl)) {
            loadedUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * From the privacy dialog of a first launch the address is not stored yet; it comes with the
     * parameters the activity asks for on resume, and the page loads then.
     */
    @Subscribe
    public void onSystemEvent(SystemEvent event) {
        loadPage();
    }
}
