/*
 * Binds each navigation entry's title and icon into a cell and routes taps on it. Entries flagged
 * as needing login are checked first. Type 2 entries open a web popup through ARouter, and the
 * rest are dispatched by key to the expert ranking list or to FragmentActivity.
 */
package com.tornetec.event.ui2.expert.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.NavigationBean;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.ui.home.experts.ExpertsListActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationAdapter extends SimpleHeaderFooterAdapter<NavigationBean> {
    public NavigationAdapter(Context context, List<NavigationBean> list, int layout_id) {
        super(context, list, layout_id);
    }

    @Override
    public void bindItem(ViewHolder holder, NavigationBean bean, int position) {
        holder.setText(R.id.tvTitle, bean.getTitle());
        ImageLoader.getInstance().loadContextImage(context, bean.getIcon(), holder.getImageView(R.id.ivIcon));
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login check runs only when is_login is 1; when it returns true, the tap
                // stops here with a toast.
                if (bean.getIs_login() == 1 && LoginChecker.requireLoginThrottled(context)) {
                    LogUtils2.toast("未登录");
                    return;
                }
                if (2 == bean.getType()) {
                    openX5Page(bean.getLink_url(), bean.getTitle());
                } else {
                    String key = bean.getKey();
                    // Keys other than the three listed do nothing; a null key would throw a
                    // NullPointerException, since a switch on a String needs a value.
                    switch (key) {
                        case "awt.nav.scheme.ranking":
                            context.startActivity(new Intent(context, ExpertsListActivity.class));
                            break;
                        case "awt.nav.scheme.hot":
                            // The hot and follow entries both open FragmentActivity with the entry
                            // title and differ only in the index constant they pass.
                            context.startActivity(new Intent(context, FragmentActivity.class).putExtra("title", bean.getTitle()).putExtra("index", FragmentActivity.expertsIndex));
                            break;
                        case "awt.nav.scheme.follow":
                            context.startActivity(new Intent(context, FragmentActivity.class).putExtra("title", bean.getTitle()).putExtra("index", FragmentActivity.secondIndex));
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Packs location and title into a JSON string such as {"location":"…","title":"Rank"} and
     * passes it as the "json" extra to the /main/X5Pop route; if building the JSON fails, the
     * error is printed and nothing opens.
     */
    public void openX5Page(String location, String title) {
        try {
            JSONObject object = new JSONObject();
            object.put("location", location);
            object.put("title", title);
            ARouter.getInstance().build("/main/X5Pop").withString("json", object.toString()).navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
