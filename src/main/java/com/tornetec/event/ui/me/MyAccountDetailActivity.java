/*
 * Shows one ledger entry, passed in whole as the serialized "accountInfo" extra, with the
 * "fund_type" extra choosing between the coin and integral names and rate strings. The balance and
 * amount each go through RateUtils.divide2ScaleHalfUp with that rate string, are parsed as a
 * Double and formatted by NumberUtils.thousands; the in/out type picks the sign and colour.
 * Separately it asks MediaPresenter for an article list in a category read from SharedPreferences,
 * and onMediaList reveals the list and its heading only when results arrive. The complaint and
 * feedback rows both open FeedBackActivity.
 */
package com.tornetec.event.ui.me;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.presenter.MediaPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.RateUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.me.navigation.NewsAdapter;
import com.tornetec.event.ui.x5.X5PopActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAccountDetailActivity extends BaseActivity2 implements View.OnClickListener, MediaContract.View {
    private TextView typeNameText;
    private TextView timeText;
    private TextView valueText;
    private TextView remarkText;
    private TextView balanceText, snCodeText, balanceLabelText;
    private View complainView, feedbackView;
    private RecyclerView recyclerView;

    private MediaPresenter mediaPresenter;
    /**
     * 0 selects the coin name and rate; any other value selects the integral ones.
     */
    private int fundType;
    /**
     * fillAccountDetails reads it without a null check, so the "accountInfo" extra is required.
     */
    AccountBean accountInfo;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_account_detail_cndj;
    }

    @Override
    protected void onInitView() {
        // The presenter is created before the getMediaList call below uses it.
        mediaPresenter = new MediaPresenter(this, this);
        fundType = getIntent().getIntExtra("fund_type", 0);
        accountInfo = (AccountBean) getIntent().getSerializableExtra("accountInfo");
        // fundType is read before initViews because the title depends on it, and initViews runs
        // before fillAccountDetails because that method writes into the views it finds.
        initViews();
        fillAccountDetails();
        // With the preference missing, the empty string is passed as the category.
        mediaPresenter.getMediaList(SharedPreferencesHelper.getInstance().getString("awt.faq.article.category", ""), null, null, null, null);
    }

    protected void initViews() {
        initTitleBar();
        // The same format string is used for both types, with the coin or integral name as its
        // argument.
        setTitleText(fundType == 0 ?
                MainApplication.getAppContext().getString(R.string.accountDetail_goldbeans, UserManager.getInstance().getCoinName())
                : MainApplication.getAppContext().getString(R.string.accountDetail_goldbeans, UserManager.getInstance().getIntegralName())
        );
        typeNameText = (TextView) findViewById(R.id.textTypeName);
        timeText = (TextView) findViewById(R.id.textTime);
        valueText = (TextView) findViewById(R.id.textValue);
        balanceLabelText = findViewById(R.id.tvBalance);
        remarkText = (TextView) findViewById(R.id.tvRemark);
        balanceText = (TextView) findViewById(R.id.textBalance);
        snCodeText = (TextView) findViewById(R.id.textSnCode);
        complainView = findViewById(R.id.llComplain);
        feedbackView = findViewById(R.id.llFeedBack);
        recyclerView = findViewById(R.id.recyclerView);
        complainView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
    }

    private void fillAccountDetails() {
        typeNameText.setText(accountInfo.getTrade_type_title());
        // The creation time is turned into a string before formatting, since
        // TimeUtils.formatDateTime takes a String here.
        timeText.setText(TimeUtils.formatDateTime(accountInfo.getCreate_time() + "", true));
        remarkText.setText(accountInfo.getDesc());
        String unit;

        if (fundType == 0) {
            balanceLabelText.setText(MainApplication.getAppContext().getString(R.string.balance_string, UserManager.getInstance().getCoinName()));
            unit = UserManager.getInstance().getCoinRateString();
        } else {
            balanceLabelText.setText(MainApplication.getAppContext().getString(R.string.balance_string, UserManager.getInstance().getIntegralName()));
            unit = UserManager.getInstance().getIntegralRateString();
        }

        // The balance goes long-or-number to String, through the rate conversion, back to Double
        // and into a thousands-separated string; nothing here catches a NumberFormatException from
        // Double.valueOf.
        balanceText.setText(
                NumberUtils.thousands(Double.valueOf(RateUtils.divide2ScaleHalfUp(String.valueOf(accountInfo.getBalance()), unit)), true)
        );
        snCodeText.setText(accountInfo.getOrder_number());
        // An in_out_type of 1 is shown as income in dark grey with "+"; any other value is shown
        // as an outgoing amount in orange with "-".
        if (accountInfo.getIn_out_type() == 1) {
            valueText.setTextColor(Color.parseColor("#333333"));
            valueText.setText("+" + NumberUtils.thousands(Double.valueOf(RateUtils.divide2ScaleHalfUp(String.valueOf(accountInfo.getAmount()), unit)), true));
        } else {
            valueText.setTextColor(Color.parseColor("#F7651F"));
            valueText.setText("-" + NumberUtils.thousands(Double.valueOf(RateUtils.divide2ScaleHalfUp(String.valueOf(accountInfo.getAmount()), unit)), true));
        }
    }

    /**
     * Packs the url and title into JSON under "location" and "title" and hands it to X5PopActivity
     * as the "json" extra; on a JSONException it only prints the stack trace and starts nothing.
     */
    public void openWebPage(String url, String title) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location", url);
            jsonObject.put("title", title);
            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json", jsonObject.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llComplain || id == R.id.llFeedBack) {
            // Both rows lead to the same screen with the same title.
            openActivityWithExtra(FeedBackActivity.class, "问题反馈");
        }
    }

    @Override
    public void onMediaBean(ArticleBean articleBean) {

    }

    @Override
    public void onMediaList(List<ArticleBean> dataList) {
        // A null or empty list leaves the list and its heading as they are.
        if (dataList != null && dataList.size() > 0) {
            NewsAdapter adapter = new NewsAdapter(this, dataList, R.layout.item_faq);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            // The tvCJWT heading is shown together with the list.
            findViewById(R.id.tvCJWT).setVisibility(View.VISIBLE);
            findViewById(R.id.recyclerView).setVisibility(View.VISIBLE);
        }
    }
}
