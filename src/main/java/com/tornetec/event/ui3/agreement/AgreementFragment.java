package com.tornetec.event.ui3.agreement;

import com.app.libs.x5.X5WebView;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dfsspe.event.R;
import com.tornetec.event.base.BaseFragment;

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
        X5WebView webView = rootView.findViewById(R.id.webView);
        webView.initSettings();
        webView.loadUrl(SharedPreferencesHelper.getInstance().getString("awt.web.host", "")
                + (privacy ? "/privacyagree" : "/license"));
    }
}
