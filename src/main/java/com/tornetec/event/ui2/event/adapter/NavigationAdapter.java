/*
 * Binds menu entries with a title and an optional icon, and turns a click into navigation chosen
 * by the entry's key: advanced filter, game filter (started for a result), follow list, FAQ web
 * page or ranking. Entries flagged as needing login first go through LoginChecker, which can
 * cancel the click. After dispatch the listener is called with (0, 0), even for keys that match no
 * branch.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.rank.RankingActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.event.EventFilterActivity;
import com.tornetec.event.ui2.event.EventGameActivity;
import com.tornetec.event.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationAdapter extends CommonAdapter<NavigationBean> {

    /**
     * Kept as an Activity so the game filter can be started for a result that returns to this
     * activity.
     */
    private Activity activity;
    private OnItemClickListener listener;
    /**
     * Passed unchanged to the follow page as its titleLeft extra.
     */
    private String titleLeft;

    public NavigationAdapter(Activity context, List<NavigationBean> list, int layoutId, String titleLeft) {
        super(context, list, layoutId);
        this.activity = context;
        this.titleLeft = titleLeft;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder holder, NavigationBean bean, final int position) {
        holder.setText(R.id.tvTitle, bean.getTitle());
        // A null or empty icon hides the image view; any other value shows it and loads the image.
        if(TextUtils.isEmpty(bean.getIcon())){
            holder.setVisible(R.id.ivIcon, false);
        }else{
            holder.setVisible(R.id.ivIcon, true);
            ImageLoader.getInstance().loadContextImage(context, bean.getIcon(), holder.getImageView(R.id.ivIcon));
        }

        holder.setOnClickListener(v -> {
            //需要登录
            if(bean.getIs_login() == 1){
                // When the checker returns true, the click ends here, with no navigation and no
                // listener call.
                if(LoginChecker.requireSecondLoginThrottled(context)) {
                    return;
                }
            }

            // getKey must be non-null, since equals is called on it.
            if(bean.getKey().equals("awt.nav.event.advanced.filter")){
                context.startActivity(new Intent(context, EventFilterActivity.class));

                Map<String,Object> event = new HashMap<>();
                event.put("tab","进入筛选");
                MobclickAgent.onEventObject(context,"num_elctricmatch_search",event);
            }else if(bean.getKey().equals("awt.nav.event.advanced.game")){
                // Request code 1 identifies this result in the activity's onActivityResult.
                activity.startActivityForResult(new Intent(context, EventGameActivity.class),1);

                Map<String,Object> event = new HashMap<>();
                event.put("tab","进入游戏筛选");
                MobclickAgent.onEventObject(context,"num_gamescreen_game",event);
            }else if(bean.getKey().equals("awt.nav.event.advanced.follow")){
                context.startActivity(new Intent(context, FragmentActivity.class)
                        .putExtra("index", FragmentActivity.thirdIndex)
                        .putExtra("titleLeft", titleLeft)
                        .putExtra("title", bean.getTitle())
                );

            }else if(bean.getKey().equals("awt.nav.event.advanced.faq")){
                openX5Page(SharedPreferencesHelper.getInstance().getString("awt.faq.url",""), bean.getTitle());

            }else if(bean.getKey().equals("awt.nav.event.advanced.ranking")){
                context.startActivity(new Intent(context, RankingActivity.class));

            }



            // The listener is not null-checked, so it must be set before rows are clicked.
            listener.onItemClick(0, 0);
        });
    }

    /**
     * Packs location and title into one JSON string under the json extra. If building it throws,
     * the exception is printed and no page opens.
     */
    public void openX5Page(String location, String title){
        try {
            JSONObject object = new JSONObject();
            object.put("location", location);
            object.put("title", title);
            Intent intent = new Intent(context, X5PopActivity.class);
            intent.putExtra("json", object.toString());
            context.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
