/*
 * Renders live-room chat messages in a list, choosing the row layout and styling from each
 * message's send type. Announcements ("NOTICE") get a one-off notice row and are never cached.
 * Every other message gets a chat row that is cached by list position and tagged with its view
 * type, which is self or other depending on whether the sender uid matches the stored user id.
 * notifyDataSetChanged prunes cache entries whose positions now lie past the end of the list
 * before the list redraws. A second map of GIF views, also keyed by position, is stopped and
 * released when pruned or cleared.
 */
package com.tornetec.event.live.chat;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.EmojiManager;
import com.app.libs.utils.gif.GifTextView;
import com.blankj.utilcode.util.SpanUtils;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.LiveRoomChatBean;
import com.dalmenex.mvp.bean.MsgDataBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.live.R;
import com.tornetec.event.live.utils.htmltext.HtmlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<LiveRoomChatBean> messages;
    /**
     * Read once when the adapter is built, from the "uid" preference with an empty default, so a
     * later change of stored uid is not seen by getItemViewType.
     */
    private String currentUserId = (String) SharedPreferencesHelper.getInstance().getData("uid", "");
    /**
     * -1 has the same value as AdapterView.ITEM_VIEW_TYPE_IGNORE; it is returned for positions
     * past the end and for null messages.
     */
    private final int VIEW_TYPE_UNKNOWN = -1;
    private final int VIEW_TYPE_SELF = 0;
    private final int VIEW_TYPE_OTHER = 1;

    /**
     * Keyed by list position, not by message, so a cached row belongs to whatever message later
     * sits at that index; only chat rows are stored here, never notice rows.
     */
    Map<Integer, View> viewCache = new HashMap<>();
    Map<Integer, GifTextView> gifViewCache = new HashMap<>();

    /**
     * Keeps the caller's list reference, so the caller changes the data and then calls
     * notifyDataSetChanged; EmojiManager is initialised before any row is bound.
     */
    public ChatMessageAdapter(Context context, List<LiveRoomChatBean> messages) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.messages = messages;
        EmojiManager.init();
    }

    private void putViewCache(int key, View view) {
        if (viewCache == null) {
            return;
        }
        viewCache.put(key, view);
    }

    /**
     * A GIF view already stored under the same position is stopped before it is replaced, so only
     * the newest view for a position keeps playing.
     */
    private void putGifViewCache(int key, GifTextView view) {
        if (gifViewCache == null) {
            return;
        }
        if (gifViewCache.containsKey(key)) {
            if (gifViewCache.get(key) != null) {
                gifViewCache.get(key).stop();
            }
        }
        gifViewCache.put(key, view);
    }

    /**
     * Releases every cached GIF view and drops every cached row, so the next getView for any
     * position inflates a fresh row.
     */
    public void clearCaches() {
        releaseGifViews();
        viewCache.clear();
    }

    private void releaseGifViews() {
        Iterator<Integer> iterator = gifViewCache.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            if (gifViewCache.get(key) != null) {
                gifViewCache.get(key).release();
            }
        }
        gifViewCache.clear();
    }

    /**
     * Every cached GIF view is stopped; those at positions no longer in the list are also released
     * and dropped. Example: the list shrinks from 10 to 6 messages, so keys 6 to 9 are removed
     * from both maps and keys 0 to 5 stay. Keys are collected first and removed after the loop,
     * because removing from a HashMap while iterating its key set throws
     * ConcurrentModificationException.
     */
    private void pruneStaleCache() {
        List<Integer> removeItems = new ArrayList<>();
        Iterator<Integer> iterator = gifViewCache.keySet().iterator();
        while (iterator.hasNext()) {
            int key = iterator.next();
            gifViewCache.get(key).stop();
            if (key >= messages.size()) {
                if (gifViewCache.get(key) != null) {
                    gifViewCache.get(key).release();
                }
                removeItems.add(key);
            }
        }
        for (int keyItem : removeItems) {
            gifViewCache.remove(keyItem);
        }

        List<Integer> staleViewKeys = new ArrayList<>();
        Iterator<Integer> viewKeyIterator = viewCache.keySet().iterator();
        while (viewKeyIterator.hasNext()) {
            int key = viewKeyIterator.next();
            if (key >= messages.size()) {
                staleViewKeys.add(key);
            }
        }
        for (int keyItem : staleViewKeys) {
            viewCache.remove(keyItem);
        }
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public LiveRoomChatBean getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= messages.size()) {
            return VIEW_TYPE_UNKNOWN;
        }
        LiveRoomChatBean message = messages.get(position);
        if (message == null) {
            return VIEW_TYPE_UNKNOWN;
        }
        // The comparison is called on currentUserId, so a message with a null uid counts as
        // another user's message instead of failing.
        if (!currentUserId.equals(message.getUid())) {
            return VIEW_TYPE_OTHER;
        } else {
            return VIEW_TYPE_SELF;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        LiveRoomChatBean message = messages.get(position);

        View view = viewCache != null && viewCache.containsKey(position) ? viewCache.get(position) : null;
        if (view != null && (itemViewType != (Integer) view.getTag(R.id.back)
                || (message != null && "NOTICE".equals(message.getSend_type())))) {
            view = null;
        }
        ChatBaseHolder holder;
        if (view == null) {
            holder = new ChatBaseHolder();
            // Notice rows get a bare holder that is never set as the view's tag, and all their
            // text is set here, so nothing else binds them later.
            if (message != null && "NOTICE".equals(message.getSend_type())) {
                view = inflater.inflate(R.layout.chat_notice_item, parent, false);
                TextView textNotice = view.findViewById(R.id.textNotice);
                // The leading span is painted transparent: it takes up width as an indent but is
                // not visible.
                SpanUtils.with(textNotice)
                        .append("公 ").setForegroundColor(ContextCompat.getColor(context, R.color.transparent))
                        .append("公告消息：").setForegroundColor(ContextCompat.getColor(context, R.color.color_f1571d))
                        .append(messages.get(position).getContent()).setForegroundColor(ContextCompat.getColor(context, R.color.color_666666))
                        .create();
            } else {
                view = inflater.inflate(R.layout.chat_list_item, parent, false);
                ChatTextHolder chatHolder = new ChatTextHolder();
                // The holder tag and the R.id.back view-type tag are both needed: the cache check
                // above reads the type tag and the reuse branch below reads the holder.
                view.setTag(chatHolder);
                bindChatViews(chatHolder, view);
                holder = chatHolder;
                //绑定标识
                view.setTag(R.id.back, itemViewType);
                //缓存
                putViewCache(position, view);
            }
        } else {
            holder = (ChatBaseHolder) view.getTag();
        }
        // Notice rows are skipped because their holder is not a ChatTextHolder, and null messages
        // leave the row unbound.
        if (message != null && !"NOTICE".equals(message.getSend_type())) {
            bindChatMessage((ChatTextHolder) holder, message, parent);
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Pruning runs before the list is told to redraw, so no stale out-of-range rows or GIF
        // views are still cached when getView is called again.
        pruneStaleCache();
        super.notifyDataSetChanged();
    }

    private void bindBaseView(final ChatBaseHolder holder, View view) {

    }

    private void bindBaseData(final ChatBaseHolder holder, LiveRoomChatBean message) {

    }

    private void bindChatViews(final ChatTextHolder holder, View view) {
        bindBaseView(holder, view);
        holder.layoutContainer = view.findViewById(R.id.ll);
        holder.levelLayout = view.findViewById(R.id.llLevel);
        holder.contentText = view.findViewById(R.id.tvTitle);
        holder.levelIcon = view.findViewById(R.id.ivLevel);
        holder.guessIcon = view.findViewById(R.id.ivGuess);
        holder.giftIcon = view.findViewById(R.id.ivGift);
        holder.followView = view.findViewById(R.id.llGz);
    }

    /**
     * Every visibility, padding and background is reset first, because a cached row may last have
     * shown a different send type.
     */
    private void bindChatMessage(ChatTextHolder holder, LiveRoomChatBean message, View view) {
        bindBaseData(holder, message);
        holder.levelLayout.setPadding(0, 0, 0, 0);
        holder.levelIcon.setVisibility(View.VISIBLE);
        holder.followView.setVisibility(View.GONE);
        holder.guessIcon.setVisibility(View.GONE);
        holder.giftIcon.setVisibility(View.GONE);
        holder.layoutContainer.setVisibility(View.VISIBLE);
        com.bumptech.glide.Glide.with(context).load(message.getLevel_pic()).into(holder.levelIcon);
        if (LiveRoomChatBean.SendType_TXT.equals(message.getSend_type())) {
            // Text holding both '[' and ']' adds 1.7 dp of top padding to the level layout. The
            // rich-text pattern matches the shortest bracketed run of non-space characters, so
            // "hi[a][b]" yields the tokens "[a]" and "[b]".
            if (message.getContent().contains("[") && message.getContent().contains("]")) {
                holder.levelLayout.setPadding(0, DimenUtils.dpToPx(context, 1.7f), 0, 0);
            }
            holder.layoutContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            holder.contentText.setRichText(message.getNickname() + "：", message.getNickname_color(), message.getContent(), true, new String[]{"\\[(\\S+?)\\]"});
        } else if (LiveRoomChatBean.SendType_GIFT.equals(message.getSend_type())) {
            // Gift content is a JSON string parsed into MsgDataBean for the gift picture and name;
            // Color.parseColor throws IllegalArgumentException if the nickname colour is not a
            // valid colour string.
            MsgDataBean msgData = new com.google.gson.Gson().fromJson(message.getContent(), MsgDataBean.class);
            holder.layoutContainer.setBackgroundResource(R.drawable.sp_chat_lw_bg);
            holder.giftIcon.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(context).load(msgData.getGift_pic()).into(holder.giftIcon);
            SpanUtils.with(holder.contentText)
                    .append(message.getNickname()).setForegroundColor(Color.parseColor(message.getNickname_color()))
                    .append("  赠送给主播 ").setForegroundColor(ContextCompat.getColor(context, R.color.color_333333))
                    .append(msgData.getGift_name()).setForegroundColor(Color.parseColor(message.getNickname_color()))
                    .create();
        } else if (LiveRoomChatBean.SendType_SUPPORT.equals(message.getSend_type())) {
            // Support messages also carry JSON content; only its coin text is shown, after the
            // nickname.
            MsgDataBean msgData = new com.google.gson.Gson().fromJson(message.getContent(), MsgDataBean.class);
            holder.layoutContainer.setBackgroundResource(R.drawable.sp_chat_tz_bg);
            holder.guessIcon.setVisibility(View.VISIBLE);
            SpanUtils.with(holder.contentText)
                    .append(message.getNickname()).setForegroundColor(Color.parseColor(message.getNickname_color()))
                    .append("  " + msgData.getCoin_content()).setForegroundColor(ContextCompat.getColor(context, R.color.color_ff3300))
                    .create();
        } else if (LiveRoomChatBean.SendType_JOIN.equals(message.getSend_type())) {
            // Join messages hide the level icon and show the follow view instead.
            holder.layoutContainer.setBackgroundResource(R.drawable.sp_chat_hy_bg);
            holder.levelIcon.setVisibility(View.GONE);
            holder.followView.setVisibility(View.VISIBLE);
            SpanUtils.with(holder.contentText)
                    .append(" 欢迎  ").setForegroundColor(ContextCompat.getColor(context, R.color.color_666666))
                    .append(message.getNickname()).setForegroundColor(Color.parseColor(message.getNickname_color()))
                    .append("  来到直播间").setForegroundColor(ContextCompat.getColor(context, R.color.color_666666))
                    .create();
        } else {
            // Any other send type hides the whole row content but keeps the row in the list.
            holder.layoutContainer.setVisibility(View.GONE);
        }
    }

    private int randomColor() {
        // nextInt's bound is exclusive, so each channel falls between 0 and 254.
        return Color.rgb(random.nextInt(0xFF), random.nextInt(0xFF), random.nextInt(0xFF));
    }

    private Random random = new Random();

    private class ChatBaseHolder {
        private ImageView icon;
        private TextView label;
    }

    /**
     * Holds the chat-row views that bindChatViews looks up once per inflated row, so rebinding
     * needs no further findViewById calls.
     */
    private class ChatTextHolder extends ChatBaseHolder {
        private View layoutContainer;
        private HtmlView contentText;
        private View levelLayout;
        private ImageView levelIcon;
        private View followView;
        private ImageView guessIcon;
        private ImageView giftIcon;
    }

}
