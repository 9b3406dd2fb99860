/*
 * Finds its three text views and then asks MessagePresenter for one message by the id in the
 * "title" extra; onMsgBean fills the views when the answer arrives.
 */
package com.tornetec.event.ui.message;

import android.widget.TextView;

import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.tornetec.event.base.BaseActivity2;

import java.util.List;

/**
 * One message. Its id comes as the one extra that openActivityWithExtra gives, "title".
 */
public class MsgDetailActivity extends BaseActivity2 implements MessageContract.View {
    private TextView titleTextView;
    private TextView timeText;
    private TextView contentText;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("消息详情");
        // The views are looked up before the request is sent, so they exist by the time onMsgBean
        // runs.
        titleTextView = (TextView) findViewById(R.id.textTitle);
        timeText = (TextView) findViewById(R.id.textTime);
        contentText = (TextView) findViewById(R.id.textContent);
        // The presenter is not kept in a field, and the request is sent once each time the page is
        // created.
        new MessagePresenter(this, this).getMsgInfo(getIntent().getStringExtra("title"));
    }

    @Override
    public void onMsgBean(MessageBean messageBeans) {
        titleTextView.setText(messageBeans.getTitle());
        // Times use the same formatting as the list rows, so they match between the two screens.
        timeText.setText(TimeUtils.formatTime(messageBeans.getCreate_time() + "", true));
        contentText.setText(messageBeans.getContent());
    }

    @Override
    public void onMsgList(MessageListBean messageBeanList) {
    }

    @Override
    public void onMessageList(List<MessageBean> messageBeans) {
    }

    @Override
    public void onSuccess(int code) {
    }

    @Override
    public void onFailure(int code) {
    }
}
