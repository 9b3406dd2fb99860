/*
 * Team detail screen. It reads a TeamBean from the intent's "bean" extra and asks TeamPresenter
 * for that team's info, recent results and upcoming matches by id. As the presenter calls back
 * through TeamContract.View, it fills the header, the rate cards, the income curve and two match
 * lists. The title bar starts transparent and turns opaque white on the first scroll event.
 * R.id.view appears once the scroll passes half of a threshold measured from the header and bar
 * heights. Scroll handling is attached only after the first layout pass, so the threshold is never
 * zero when it is compared.
 */
package com.tornetec.event.ui2.data;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.libs.utils.StatusBarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.scrollview.ObservableScrollView;
import com.dalmenex.mvp.bean.SaiChengBean;
import com.dalmenex.mvp.bean.TeamBean;
import com.dalmenex.mvp.bean.TeamObjectBean;
import com.dalmenex.mvp.contract.TeamContract;
import com.dalmenex.mvp.presenter.TeamPresenter;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui2.data.adapter.MatchAdapter;
import com.tornetec.event.ui2.data.adapter.ScoreAdapter;
import com.tornetec.event.utils.quxian.MyLineChartView;

import java.util.ArrayList;
import java.util.List;

public class DataDayDeatilsV4Activity extends BaseActivity2
        implements TeamContract.View, ObservableScrollView.OnObservableScrollViewListener {

    private TeamPresenter presenter;
    /**
     * Starts as the intent's bean and is replaced by the full bean in onBean; onFutureList reads
     * its team name for the match adapter.
     */
    private TeamBean teamBean;

    private LinearLayout titleBar;
    private View topLayout;

    private ImageView teamIcon;
    private TextView teamName;
    private TextView teamTag;

    private TextView steadyRate;
    private TextView incomeRate;
    private TextView steadyFloat;
    private TextView incomeFloat;

    private MyLineChartView lineChart;
    private TextView recentInfo;

    private TextView versionNumber;
    private TextView versionSteadyRate;
    private TextView versionWinRate;
    private TextView versionScore;

    private RecyclerView recentRecyclerView;
    private RecyclerView futureRecyclerView;
    private ObservableScrollView scrollView;

    @Override
    protected int getLayoutResource() {
        return R.layout.acitivty_data_day_details_v4;
    }

    @Override
    protected void onInitView() {
        // The presenter is created first, but its requests go out only after bindViews, so the
        // callbacks find every view field assigned.
        presenter=new TeamPresenter(this,this);
        bindViews();
        setTitleText("战队详情");

//        支持 android 6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            findViewById(R.id.bar).setPadding(0,StatusBarUtils.getStatusBarHeight((Context) this),0,0);
        }

        // Alpha 0 keeps the bar fully transparent until onScrollChanged repaints it.
        findViewById(R.id.bar).setBackgroundColor(Color.argb(0, 255, 255, 255));

        findViewById(R.id.view).setVisibility(View.GONE);
        teamBean= (TeamBean) getIntent().getSerializableExtra("bean");
        // Without a bean no request is made and every section keeps its layout defaults; the
        // scroll handling is still installed.
        if (teamBean!=null){
            // The id is turned into the String the presenter expects; the three requests are
            // issued back to back.
            presenter.getTeamInfo(teamBean.get_id()+"");
            presenter.getStatisticsFuture(teamBean.get_id()+"");
            presenter.getStatisticsRecent(teamBean.get_id()+"");
        }
        observeHeaderHeight();
    }

    /**
     * Animates the bar from 0 to targetProgress over 1000 ms, setting each intermediate integer
     * value as it arrives.
     */
    private void animateProgressBar(final ProgressBar progressBar, int targetProgress) {
        ValueAnimator animator = ValueAnimator.ofInt(0, targetProgress).setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int) animation.getAnimatedValue();
                progressBar.setProgress(progress);
            }
        });
        animator.start();
    }
    /**
     * Sum of the header and title bar heights in pixels; it stays 0 until the first layout pass
     * completes.
     */
    private int scrollThreshold;
   private void observeHeaderHeight(){
       topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
           @Override
           public void onGlobalLayout() {
               // Removed on its first call so the heights are measured once and later layouts do
               // not register the scroll listener again.
               topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

               scrollThreshold = topLayout.getHeight() + titleBar.getHeight();

               // Attaching here rather than in onInitView means onScrollChanged never divides by a
               // zero threshold.
               scrollView.setOnObservableScrollViewListener(DataDayDeatilsV4Activity.this);
           }
       });
   }
    /**
     * Must run before observeHeaderHeight and before any presenter callback, since both
     * dereference these fields.
     */
    private void bindViews() {
        initTitleBar();
        teamIcon=findViewById(R.id.ivTeamIcon);
        teamName=findViewById(R.id.tvTeamName);
        teamTag=findViewById(R.id.tvTeamTag);

        steadyRate=findViewById(R.id.tv_steady_rate);
        steadyFloat=findViewById(R.id.tv_steady_float);
        incomeRate=findViewById(R.id.tv_income_rate);
        incomeFloat=findViewById(R.id.tv_income_float);

        lineChart=findViewById(R.id.myLineChartView);

        recentInfo=findViewById(R.id.tv_recent_info);
        versionNumber=findViewById(R.id.tv_version_number);
        versionSteadyRate=findViewById(R.id.tv_version_steady_rate);
        versionWinRate=findViewById(R.id.tv_version_win_rate);
        versionScore=findViewById(R.id.tv_version_score);

        recentRecyclerView=findViewById(R.id.recyclerViewJQ);
        futureRecyclerView=findViewById(R.id.recyclerViewWL);

        scrollView=findViewById(R.id.scrollView);

        topLayout=findViewById(R.id.llTop);
        // The same view as R.id.bar, which receives the status-bar padding and the scroll
        // colouring.
        titleBar=findViewById(R.id.bar);
    }

    @Override
    public void onObjectBean(TeamObjectBean bean) {

    }

    @Override
    public void onBean(TeamBean bean) {
        if (bean==null){
            return;
        }
        // Stored so that onFutureList can mark this team in the upcoming match list.
        teamBean=bean;
        if (!TextUtils.isEmpty(bean.getTeam_name())){
            teamName.setText(bean.getTeam_name());
        }
        Glide.with(this).load(bean.getTeam_icon()).into(teamIcon);

        if (!TextUtils.isEmpty(bean.getGame_name())){
            // Builds "<game>    |   世界排名 <rank>"; without a game name the tag keeps its layout
            // text.
            SpanUtils.with(teamTag)
                    .append((CharSequence) bean.getGame_name()).append((CharSequence)"    |   世界排名 ").append((CharSequence) (bean.getRank()+"")).create();
        }

        steadyRate.setText(bean.getSteady_rate()+"%");
        // A positive float gets #FFC765, a plus sign and the rising icon, so 3 gives "+3%". A
        // negative keeps its own minus sign, in #417505 with the falling icon. Zero changes
        // neither the colour, the text nor the icon.
        if (bean.getSteady_float()>0){
            steadyFloat.setTextColor(Color.parseColor("#FFC765"));
            steadyFloat.setText("+"+bean.getSteady_float()+"%");
            steadyFloat.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_data_sheng,0);
        }else if (bean.getSteady_float()<0){
            steadyFloat.setTextColor(Color.parseColor("#417505"));
            steadyFloat.setText(bean.getSteady_float()+"%");
            steadyFloat.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_data_jiang,0);
        }

        incomeRate.setText(bean.getIncome_rate()+"%");
        // Follows the same three-way rule as the steady float above.
        if (bean.getIncome_float()>0){
            incomeFloat.setTextColor(Color.parseColor("#FFC765"));
            incomeFloat.setText("+"+bean.getIncome_float()+"%");
            incomeFloat.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_data_sheng,0);
        }else if (bean.getIncome_float()<0){
            incomeFloat.setTextColor(Color.parseColor("#417505"));
            incomeFloat.setText(bean.getIncome_float()+"%");
            incomeFloat.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_data_jiang,0);
        }
        List<Integer> dateRes=new ArrayList<>();
        List<String> timSes=new ArrayList<>();
        // Builds two parallel lists, one formatted time label and one income rate per curve point,
        // so index i on the x axis matches index i on the y axis.
        for (int i = 0; i < bean.getCurve().size(); i++) {
            TeamBean.CurveBean curveBean = bean.getCurve().get(i);
            timSes.add(TimeUtils.formatTime(curveBean.getS_time(),true));
            dateRes.add(curveBean.getIncome_rate());
        }
        lineChart.setXValues(timSes);
        lineChart.setYValues(dateRes);
        // Forces a redraw with the new series, since setting the values alone is not followed by a
        // draw here.
        lineChart.invalidate();

        // A positive value reads as a win streak in red. Zero or negative reads as a loss streak
        // using the absolute value: -2 gives "连败 ×2" and 0 gives "连败 ×0".
        if (bean.getRecent_info()>0){
            recentInfo.setTextColor(Color.parseColor("#D0021B"));
            recentInfo.setText("连胜 ×"+bean.getRecent_info());
        }else{
            recentInfo.setTextColor(Color.parseColor("#417505"));
            recentInfo.setText("连败 ×"+Math.abs(bean.getRecent_info()));
        }
        versionNumber.setText("版本：v"+bean.getVersion().getNumber());
        versionScore.setText(bean.getVersion().getScore()+"");
        versionSteadyRate.setText(bean.getVersion().getSteady_rate()+"");
        versionWinRate.setText(bean.getVersion().getWin_rate()+"");
    }

    @Override
    public void onRecentList(List<SaiChengBean> datas) {
        // A null or empty list hides the recent section entirely. A non-empty one gets a fresh
        // layout manager and adapter on every call.
        if (datas==null || datas.size()<=0){
            findViewById(R.id.llRecent).setVisibility(View.GONE);
        }else{
            findViewById(R.id.llRecent).setVisibility(View.VISIBLE);
            recentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            ScoreAdapter scoreAdapter=new ScoreAdapter(this,datas, R.layout.item_data_details_jq_v4);
            recentRecyclerView.setAdapter(scoreAdapter);
        }
    }

    @Override
    public void onFutureList(List<SaiChengBean> datas) {
        // An empty result changes nothing, so llFuture keeps whatever visibility it had, unlike
        // the recent section, which is hidden.
        if (datas!=null && datas.size()>0){
            findViewById(R.id.llFuture).setVisibility(View.VISIBLE);
            futureRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            MatchAdapter matchAdapter = new MatchAdapter(this, datas, R.layout.item_data_details_wl_v4);
            // Uses teamBean's name, which is still the intent's bean if onBean has not run yet.
            matchAdapter.setFollowTeam(teamBean.getTeam_name());
            futureRecyclerView.setAdapter(matchAdapter);
        }
    }

    /**
     * Status codes from the presenter are ignored, so a failed request leaves its section at the
     * layout defaults.
     */
    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Every branch paints the bar opaque white. Up to 10 px, R.id.view is hidden. Past 10 px
        // it shows once y exceeds half of scrollThreshold: with a 600 px header and an 80 px bar
        // the threshold is 680, so y = 400 (ratio 0.59) shows it and y = 300 (0.44) hides it.
        if (y > 10){
            // At or beyond the full threshold the view always stays visible.
            if (y >= scrollThreshold){
                findViewById(R.id.bar).setBackgroundColor(Color.argb(255, 255, 255, 255));
                findViewById(R.id.view).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.bar).setBackgroundColor(Color.argb(255, 255, 255, 255));

                if ((float)y / (float)scrollThreshold > 0.5) {
                    findViewById(R.id.view).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.view).setVisibility(View.GONE);
                }
            }
        } else {
            findViewById(R.id.bar).setBackgroundColor(Color.argb(255, 255, 255, 255));
            findViewById(R.id.view).setVisibility(View.GONE);
        }
    }
}
