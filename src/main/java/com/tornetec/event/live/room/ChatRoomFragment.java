/*
 * Shows a live room's chat: room messages arrive as MqttMessage events on the EventBus, are parsed
 * into LiveRoomChatBean entries, kept in chatMessages and shown through ChatMessageAdapter in a
 * ListView, and gift messages also play an animation in giftItemView. Sending goes through
 * giftSendListener, which the input and gift dialogs share; it posts a JSON RequestBean to the
 * HTTP send call along with the user's token. onCreate builds the three presenters, registers for
 * EventBus and reads roomId, anchorId and topic from the arguments, which the handlers later use.
 * initData must call initViews before initAdapter, because the adapter is bound to the list that
 * initViews finds. Login returns through request code 17 in onActivityResult.
 */
package com.tornetec.event.live.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.libs.event.ActionEvent;
import com.app.libs.event.GiftRefreshEvent;
import com.app.libs.listener.GiftCallback;
import com.app.libs.listener.GiftSelectListener;
import com.app.libs.utils.gif.GiftItemView;
import com.dalmenex.http.Api;
import com.dalmenex.http.http_client.HttpClient;
import com.dalmenex.http.http_client.fileload.IFileLoad;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.mvp.bean.LiveRoomChatBean;
import com.dalmenex.mvp.bean.LiveRoomInfoBean;
import com.dalmenex.mvp.bean.MsgDataBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.ChatContract;
import com.dalmenex.mvp.contract.GiftContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.ChatPresenter;
import com.dalmenex.mvp.presenter.GiftPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.pelrania.myutils.LogUtils2;
import com.tornetec.event.live.R;
import com.tornetec.event.live.chat.ChatMessageAdapter;
import com.tornetec.event.live.base.BaseLiveFragment;
import com.tornetec.event.live.utils.ActivityStateUtils;
import com.tornetec.event.live.utils.JsonProvider;
import com.valradex.MqttMessage;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatRoomFragment extends BaseLiveFragment implements View.OnClickListener, ChatContract.View,
        GiftContract.View, WalletContract.View {

    /**
     * Time of the last accepted click in epoch milliseconds; it is 0 until the first click, and
     * the debounce in onClick treats 0 as no earlier click.
     */
    private long lastClickTime;
    private TextView newsText;
    private TextView watchText;
    private View noLoginView;
    private View dealView;
    private String anchorId;
    // message
    private ListView chatList;
    private ChatMessageAdapter chatAdapter;

    private GiftItemView giftItemView;
    private LiveRoomInfoBean roomInfo;
    private String topicCache;
    private String topic;
    /**
     * Stays -1 when the fragment has no arguments; it is sent as text in every RequestBean and
     * passed to both dialogs.
     */
    private int roomId = -1;
    /**
     * The newest messages sit at the end, and index 0 may hold a single NOTICE entry put there by
     * addNotice. The list is shared by reference with the adapter, so every change needs
     * notifyDataSetChanged.
     */
    private List<LiveRoomChatBean> chatMessages = new ArrayList<>();
    /**
     * True while the user is at the bottom of the list; new messages then scroll into view,
     * otherwise newsText is shown instead.
     */
    private boolean autoScroll = true;
    /**
     * First visible position from the previous onScroll call, used to tell an upward scroll from a
     * downward one.
     */
    private int lastFirstVisible = 0;

    private ChatPresenter chatPresenter;
    private GiftPresenter giftPresenter;
    private WalletPresenter walletPresenter;

    /**
     * Set only when showGiftDialog runs; the gift list callbacks below deliver their results into
     * this instance.
     */
    GiftDialogFragment giftDialog;
    private List<GiftInfoBean> giftList = new ArrayList<>();
    boolean pendingFlag;
    /**
     * Passed to the gift dialog; it starts true and turns false once the dialog hands back a
     * cached list through onGiftListCached.
     */
    private boolean giftsLoaded = true;
    /**
     * Last gift choice reported by the dialog, given to the next dialog so it reopens with the
     * same selection; -1 means nothing has been chosen yet.
     */
    private String selectedGiftId = "";
    private int selectedCount = -1;
    private int selectedType = -1;

    /**
     * viewFlag is 1 from the message button and 2 from the expression button; the dialog gets the
     * list view and giftSendListener so it sends through this fragment.
     */
    private void showInputDialog(int viewFlag) {
        ChatInputDialog chatInputDialog = new ChatInputDialog(topic, roomId, viewFlag, giftSendListener, chatList);
        chatInputDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    private void initAdapter() {
        chatAdapter = new ChatMessageAdapter(getContext(), chatMessages);
        chatList.setAdapter(chatAdapter);
    }

    public static ChatRoomFragment newInstance() {
        ChatRoomFragment fragment = new ChatRoomFragment();
        return fragment;
    }

    /**
     * Single send path shared by the input dialog and the gift dialog.
     */
    private GiftCallback giftSendListener = new GiftCallback() {

        @Override
        public void sendGift(String giftId, int count) {
            // A gift is sent as an ordinary message: its content is this gift request serialized
            // to JSON, and its send type is GIFT.
            RequestBean request = new RequestBean();
            request.setGift_id(giftId);
            request.setCount(count);
            request.setRoom_id("" + roomId);
            request.setAnchor_id(anchorId);
            sendMessage(gson.toJson(request), "GIFT");
        }

        @Override
        public void sendMessage(String content, String sendType) {
            RequestBean request = new RequestBean();
            request.setRoom_id("" + roomId);
            request.setSend_type(sendType);
            request.setContent(content);
            // The body is the RequestBean as JSON with room id, send type and content; the user
            // token goes as a separate argument of the send call.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new com.google.gson.Gson().toJson(request));
            HttpClient.getIns(Api.getURL()).createService(IFileLoad.class).send(UserManager.getInstance().getToken(), body).enqueue(new Callback<BaseObject>() {
                @Override
                public void onFailure(Call<BaseObject> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<BaseObject> call, Response<BaseObject> response) {
                    // A null body is dropped without notice, as are network failures in onFailure
                    // above; only code 200 counts as success, and any other code shows the
                    // server's detail text as a toast.
                    if (response.body() != null) {
                        if (200 == response.body().getCode()) {
                            // A gift reports flag 3004 before the general 3002; onSuccess in this
                            // class acts only on 1003.
                            if ("GIFT".equals(sendType)) {
                                onSuccess(3004);
                            }
                            onSuccess(3002);
                        } else
                            T.ToastShowContent(response.body().getDetail());
                    }
                }
            });
        }

        @Override
        public void loadGiftList(String content, String type) {
            // onGiftList and onFailure(3003) below pass the outcome on to the open gift dialog.
            giftPresenter.getGiftList();
        }
    };

    /**
     * Receives state back from the gift dialog so that a later dialog can be rebuilt with the same
     * choice and the list that was already loaded.
     */
    private GiftSelectListener giftSelectListener = new GiftSelectListener() {

        @Override
        public void onGiftSelected(String giftId, int count, int type) {
            selectedGiftId = giftId;
            selectedCount = count;
            selectedType = type;
        }

        @Override
        public void onGiftListCached(List<GiftInfoBean> list) {
            giftsLoaded = false;
            giftList = list;
        }
    };

    /**
     * Each call builds a new dialog from the cached list and the last selection; onSuccess calls
     * this when flag 1003 arrives.
     */
    private void showGiftDialog() {
        giftDialog = new GiftDialogFragment(giftSelectListener,
                "" + roomId,
                anchorId,
                giftList,
                giftsLoaded,
                selectedGiftId,
                selectedCount,
                selectedType,
                giftSendListener);
        giftDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    public void setWatchText(TextView watchText) {
        this.watchText = watchText;
    }

    /**
     * Keeps at most one notice, at the top: if index 0 already holds a NOTICE entry, the new
     * content is ignored rather than swapped in. The adapter may not exist yet, in which case the
     * entry appears when initAdapter binds the list.
     */
    public void addNotice(String content) {
        if (chatMessages != null && chatMessages.size() > 0 && chatMessages.get(0).getSend_type().equals("NOTICE"))
            return;
        LiveRoomChatBean notice = new LiveRoomChatBean();
        notice.setSend_type("NOTICE");
        notice.setContent(content);
        chatMessages.add(0, notice);
        if (chatAdapter != null) chatAdapter.notifyDataSetChanged();
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_chat_fragment;
    }

    @Override
    protected void initData() {
        initViews();
        initAdapter();
        // Posts a marker message on the room's topic to other EventBus subscribers; this
        // fragment's own onEventRoom receives it too and returns early for it.
        MqttMessage msg = new MqttMessage();
        msg.setTopic(topic);
        msg.setMessage("huanyingziji2");
        EventBus.getDefault().post(msg);
    }

    public void initViews() {
        newsText = rootView.findViewById(R.id.tvNews);
        dealView = rootView.findViewById(R.id.viewDeal);
        noLoginView = rootView.findViewById(R.id.viewNoLogin);
        chatList = rootView.findViewById(R.id.listChat);
        giftItemView = rootView.findViewById(R.id.viewGiftItem);
        // Tracks whether the user has left the bottom of the chat, so that incoming messages don't
        // pull the view away while older ones are being read.
        chatList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //监听滚动停止，判断最后一条item
                if (scrollState == SCROLL_STATE_IDLE && chatList.getLastVisiblePosition() == (chatList.getCount() - 1)) {
                    // A scroll that stops on the last row turns auto scroll back on.
                    autoScroll = true;
                    LogUtils2.debug("autoScroll : 1");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //监听第一条item ,上滑和下滑
                if (firstVisibleItem > lastFirstVisible) {//下滑
                } else if (firstVisibleItem < lastFirstVisible) {//上滑
                    // A smaller first visible index means the list moved back toward older
                    // messages, so new arrivals stop scrolling it.
                    autoScroll = false;
                    LogUtils2.debug("autoScroll : 2");
                } else {//未动
                    // When the first visible row is unchanged, lastFirstVisible is kept and the
                    // bottom check is skipped.
                    return;
                }
                lastFirstVisible = firstVisibleItem;
                //判断是否滑至最底部
                if (chatList.getLastVisiblePosition() == (chatList.getCount() - 1)) {
                    // Reaching the last row in either direction turns auto scroll back on and
                    // hides the new-message hint. Example: with 20 rows, a last visible position
                    // of 19 equals getCount() - 1.
                    autoScroll = true;
                    LogUtils2.debug("autoScroll : 3");
                    newsText.setVisibility(View.GONE);
                }
            }
        });
        // All five views share onClick, which routes on the view id.
        rootView.findViewById(R.id.textLogin).setOnClickListener(this);
        rootView.findViewById(R.id.textMsg).setOnClickListener(this);
        rootView.findViewById(R.id.viewExpression).setOnClickListener(this);
        rootView.findViewById(R.id.viewGift).setOnClickListener(this);
        rootView.findViewById(R.id.tvNews).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is the request code passed to ActivityStateUtils.isFragmentInvalid in onClick, so
        // this branch handles the return from that flow: the action bar replaces the login prompt,
        // and gift and general refresh events go out.
        if (17 == requestCode) {
            dealView.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            EventBus.getDefault().post(new GiftRefreshEvent());
            EventBus.getDefault().post(new ActionEvent(ActionEvent.ActionType.REFRESH));
            // The two marker messages go out on the room topic only when UserManager reports a
            // logged-in user; onEventRoom here ignores both.
            if (UserManager.getInstance().getLoginStatus()) {
                MqttMessage msg = new MqttMessage();
                msg.setTopic(topic);
                msg.setMessage("huanyingziji");
                EventBus.getDefault().post(msg);
                msg = new MqttMessage();
                msg.setTopic(topic);
                msg.setMessage("huanyingziji2");
                EventBus.getDefault().post(msg);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Drops clicks that come within 1500 ms of the last accepted one. Example: after a click
        // accepted at 10000, a click at 11400 is dropped because 11500 >= 11400, and one at 11600
        // passes.
        if (lastClickTime > 0 && lastClickTime + 1500 >= System.currentTimeMillis())
            return;
        lastClickTime = System.currentTimeMillis();
        int id = view.getId();
        if (id == R.id.textLogin) {
            // Each action button continues only when isFragmentInvalid(this, 17) returns true; 17
            // is the request code checked in onActivityResult. The login button does nothing
            // beyond this call.
            if (ActivityStateUtils.isFragmentInvalid(this, 17)) {
            }
        } else if (id == R.id.textMsg) {
            if (ActivityStateUtils.isFragmentInvalid(this, 17))
                showInputDialog(1);
        } else if (id == R.id.viewExpression) {
            if (ActivityStateUtils.isFragmentInvalid(this, 17))
                showInputDialog(2);
        } else if (id == R.id.viewGift) {
            // The gift button first asks the wallet presenter for fund info; the gift dialog
            // itself opens from onSuccess on flag 1003.
            if (ActivityStateUtils.isFragmentInvalid(this, 17))
                walletPresenter.getFundInfo();
        } else if (id == R.id.tvNews) {
            // Posted so that the scroll runs on the list's thread after any pending layout; the
            // target is chatMessages.size(), one past the last index.
            chatList.post(new Runnable() {
                @Override
                public void run() {
                    chatList.smoothScrollToPosition(chatMessages.size());
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenters are created before any view exists and report back through this
        // fragment's View interfaces.
        chatPresenter = new ChatPresenter(getContext(), this);
        giftPresenter = new GiftPresenter(getContext(), this);
        walletPresenter = new WalletPresenter(getContext(), this);

        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // getInt gives 0 when the key is missing, so roomId keeps -1 only when there are no
            // arguments at all.
            roomId = bundle.getInt("roomId");
            anchorId = bundle.getString("anchorId");
            topic = bundle.getString("topic");
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate, so the fragment receives room events from creation
        // until it is destroyed.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventRoom(MqttMessage message) {
        // A post with topic "login", which WebRoomFragment sends after its login result, switches
        // to the logged-in layout; only messages on this room's topic go further.
        if ("login".equals(message.getTopic())) {
            dealView.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
        } else if (topic.equals(message.getTopic())) {
            try {
                // The two marker messages this file posts on the room topic are skipped before
                // JSON parsing.
                if ("huanyingziji2".equals(message.getMessage()))
                    return;
                if ("huanyingziji".equals(message.getMessage()))
                    return;
                LiveRoomChatBean chatBean = JsonProvider.getInstance().fromJsonObject(message.getMessage(), LiveRoomChatBean.class);
                // WATCH messages only update the watcher text, if setWatchText supplied one, and
                // are never added to the list.
                if ("WATCH".equals(chatBean.getSend_type())) {
                    if (watchText != null) watchText.setText(chatBean.getContent());
                    return;
                }
                // For a gift, the content holds a second JSON document with the gift name and
                // picture, while the sender's nickname and avatar come from the outer message. The
                // gift entry is still added to the list below.
                if (LiveRoomChatBean.SendType_GIFT.equals(chatBean.getSend_type())) {
                    MsgDataBean gift = gson.fromJson(chatBean.getContent(), MsgDataBean.class);
                    GiftInfoBean info = new GiftInfoBean();
                    info.setName(chatBean.getNickname());
                    info.setPic(chatBean.getAvatar());
                    info.setGoods_name(gift.getGift_name());
                    info.setGiftImageUrl(gift.getGift_pic());
                    giftItemView.setGift(info);
                    giftItemView.startGiftAnimation(1);
                }
                // A delete message names its target in its content; the first entry whose del_id
                // or delId equals it is removed, and the delete message itself is not listed.
                if ("DEL".equals(chatBean.getSendType()) || "DEL".equals(chatBean.getSend_type())) {
                    for (int i = 0; i < chatMessages.size(); i++)
                        if (chatBean.getContent().equals(chatMessages.get(i).getDel_id()) || chatBean.getContent().equals(chatMessages.get(i).getDelId())) {
                            chatMessages.remove(i);
                            break;
                        }
                }
                // Caps the list, removing index 1 so that a notice at index 0 stays. Example: at
                // 513 entries one is removed, then the add below brings the list back to 513, so
                // it settles at that size.
                if (chatMessages.size() > 512)
                    chatMessages.remove(1);

                if (!"DEL".equals(chatBean.getSendType())
                        && !"DEL".equals(chatBean.getSend_type())
                        && !"WATCH".equals(chatBean.getSend_type())) {
                    LogUtils2.debug("来了什么：" + message.getMessage());
                    chatMessages.add(chatBean);
                }
                chatAdapter.notifyDataSetChanged();
                // When the user has scrolled away, the list stays where it is and newsText offers
                // a jump to the bottom instead.
                if (autoScroll) {
                    chatList.post(new Runnable() {
                        @Override
                        public void run() {
                            chatList.smoothScrollToPosition(chatMessages.size());
                        }
                    });
                } else {
                    LogUtils2.debug("有新的消息");
                    newsText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                // Any failure while handling one message is printed, and handling of that message
                // stops there.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(int flag) {

        // Flag 1003 opens the gift dialog; other flags, including 3002 and 3004 from sendMessage,
        // fall through.
        switch (flag) {
            case 1003:
                showGiftDialog();
                break;
        }
    }


    @Override
    public void onFailure(int flag) {
        switch (flag) {
            // A failed gift list load (3003) is passed to the open dialog as a null list.
            case 3003:
                giftDialog.onGiftListLoaded(null);
                break;
        }
    }

    @Override
    public void onGiftList(List<GiftInfoBean> list) {
        // Hands the loaded list to the dialog that showGiftDialog opened.
        giftDialog.onGiftListLoaded(list);
    }

    @Override
    public void onGiftBean(GiftInfoBean bean) {

    }

    /**
     * The payment and recharge callbacks of WalletContract.View take no action here.
     */
    @Override
    public void onPayBean(PayBean dataBean) {

    }

    @Override
    public void onPayBeanState(PayBean bean) {

    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {

    }
}
