package com.tornetec.event.ui3.agreement;

import com.app.libs.x5.X5WebView;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.SystemEvent;
import com.dfsspe.event.R;
import com.tornetec.event.base.BaseFragment;

import org.greenrobot.eventbus.Subscribe;

/**
 * The user agreement (activity extra "type" 0) or the privacy policy (1): the web host's
 * "/license" or "/privacyagree" page under its title.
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
        page = privacy ? "/privacyagree" : "/license";
        webView = rootView.findViewById(R.id.webView);
        webView.initSettings();
        registerEventBus();
        loadPage();
    }

    private X5WebView webView;
    private String page;
    private String loadedUrl;

    private void loadPage() {
        String url = SharedPreferencesHelper.getInstance().getString("awt.web.host", "") + page;
        if (!url.equals(loadedUrl)) {
            loadedUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * From the privacy dialog of a first launch the web host is not stored yet; it comes with the
     * parameters the activity asks for on resume, and the page loads again with it.
     */
    @Subscribe
    public void onSystemEvent(SystemEvent event) {
        loadPage();
    }
}
