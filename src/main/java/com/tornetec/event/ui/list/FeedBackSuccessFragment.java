/*
 * Shows the feedback-success screen with a title bar and a contact message that embeds the service
 * phone number stored under "awt.service.phone", or an empty string when none is stored.
 */
package com.tornetec.event.ui.list;

import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;

public class FeedBackSuccessFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feed_back_success;
    }

    @Override
    protected void initData() {
        showTitleBar();
        setTitleText("意见反馈");
        TextView textView = rootView.findViewById(R.id.tvContent);
        textView.setText("请保持手机畅通，我们尽快与您联系。客服热线号码："
                + SharedPreferencesHelper.getInstance().getString("awt.service.phone", "") + "，请注意接听。");
    }
}
