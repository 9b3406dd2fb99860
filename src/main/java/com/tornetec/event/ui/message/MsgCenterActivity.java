/*
 * Requests the user's messages through MessagePresenter when the page is built and lists them in a
 * RecyclerView. Each response replaces the list, so answers never pile up. Each row shows the
 * title, the formatted time and the content, and a tap passes the message id to the detail page.
 */
package com.tornetec.event.ui.message;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.tornetec.event.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * The message centre: the user's messages, newest first as the server sends them; a tap opens
 * the message in MsgDetailActivity.
 */
public class MsgCenterActivity extends BaseActivity2 implements MessageContract.View {
    private MessagePresenter messagePresenter;
    /**
     * The activity owns this list and the adapter reads it; only onMessageList changes it,
     * followed by a full refresh.
     */
    private final List<MessageBean> messages = new ArrayList<>();
    private MsgAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_msg_center;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("消息中心");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgAdapter();
        recyclerView.setAdapter(adapter);
        messagePresenter = new MessagePresenter(this, this);
        messagePresenter.getMsgList(null, pageSize, null);
    }

    @Override
    public void onMessageList(List<MessageBean> messageBeans) {
        // Clearing before adding makes the list mirror the latest response, so an empty response
        // empties the screen.
        messages.clear();
        messages.addAll(messageBeans);
        // A full refresh is used because rows may have changed anywhere in the list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMsgBean(MessageBean messageBeans) {
    }

    @Override
    public void onMsgList(MessageListBean messageBeanList) {
    }

    @Override
    public void onSuccess(int code) {
    }

    @Override
    public void onFailure(int code) {
    }

    /**
     * The adapter is an inner class so it can read the activity's messages and start activities
     * from it.
     */
    class MsgAdapter extends RecyclerView.Adapter<MsgHolder> {

        @Override
        public MsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(MsgHolder holder, int position) {
            // message is final so the click listener can capture it. The listener is replaced on
            // every bind, so a recycled view opens the message it now shows.
            final MessageBean message = messages.get(position);
            holder.titleText.setText(message.getTitle());
            // create_time is turned into a string before TimeUtils.formatTime formats it.
            holder.timeText.setText(TimeUtils.formatTime(message.getCreate_time() + "", true));
            holder.contentText.setText(message.getContent());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MsgCenterActivity.this, MsgDetailActivity.class);
                    // The id travels under "title", the key that MsgDetailActivity reads.
                    intent.putExtra("title", message.get_id());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }

    /**
     * A static holder keeps the three text views, so binding needs no view lookups.
     */
    static class MsgHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView contentText;

        MsgHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.textTitle);
            timeText = itemView.findViewById(R.id.textTime);
            contentText = itemView.findViewById(R.id.textContent);
        }
    }
}
