/*
 * Builds an AlertDialog from the first message in the serialized list passed as arguments. One
 * button starts MsgDetailActivity for that message, and a close button with no listener just
 * dismisses the dialog.
 */
package com.tornetec.event.ui.message;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dalmenex.mvp.bean.MessageBean;

import java.util.List;

/**
 * Shows the first of the unread messages in the "msgList" argument; "查看" opens it in
 * MsgDetailActivity.
 */
public class UnreadMsgDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        @SuppressWarnings("unchecked")
        List<MessageBean> msgList = (List<MessageBean>) getArguments().getSerializable("msgList");
        final MessageBean message = msgList.get(0);
        return new AlertDialog.Builder(getActivity())
                .setTitle(message.getTitle())
                .setMessage(message.getContent())
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), MsgDetailActivity.class);
                        // The id goes under the same "title" key that the message list uses.
                        intent.putExtra("title", message.get_id());
                        startActivity(intent);
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
    }
}
