package com.tornetec.event.ui.guessing;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.bus.PairHolder;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * @category 我的竞猜详情
 */
@Route(path = "/user/UserGuessDetail")
public class MyGuessDetailActivity extends BaseActivity2 implements GuessContract.View, View.OnClickListener, CompetitionContract.View {

    private TextView betAmountText;
    private TextView multiText;
    private TextView guessTypeText;
    private TextView guessText;
    private TextView modeText;
    private TextView matchResultText;
    private TextView startTimeText;
    private TextView leagueNameText;
    private ImageView leftIcon;
    private TextView leftName;
    private TextView leftResultText;
    private TextView rightResultText;
    private ImageView rightIcon;
    private TextView rightName;
    private TextView orderSnText;
    private TextView guessTimeText;
    private ImageView jinDanIcon;
    private TextView statusText;
    private TextView statusHintText;
    private TextView orderTypeText;
    private TextView toGuessButton;
    private TextView vsText;
    private LinearLayout scoreLayout;
    private GuessPresenter guessPresenter;
    private CompetitionPresenter competitionPresenter;
    private String orderSn;
    private int betType;
    private String orderId;
    /**
     * -1 means no click yet. Clicks on llEvent within 2000 ms of the last accepted one are
     * dropped.
     */
    private long lastClickTime = -1;
    private LsEventListBean eventBean;

    private void initViews() {
        betAmountText = findViewById(R.id.textBetInputGold);
        multiText = findViewById(R.id.textMulti);
        guessTypeText = findViewById(R.id.textGuessType);
        guessText = findViewById(R.id.textGuess);
        modeText = findViewById(R.id.tvMode);
        matchResultText = findViewById(R.id.textMatchResult);
        startTimeText = findViewById(R.id.tvEventStartTime);
        leagueNameText = findViewById(R.id.tvLeagueName);
        leftIcon = findViewById(R.id.ivLeftIcon);
        jinDanIcon = findViewById(R.id.ivJinDan);
        leftName = findViewById(R.id.tvLeftName);
        leftResultText = findViewById(R.id.tvLeftResult);
        rightResultText = findViewById(R.id.tvRightResult);
        rightIcon = findViewById(R.id.ivRightIcon);
        rightName = findViewById(R.id.tvRightName);
        orderSnText = findViewById(R.id.textGuessOrderSn);
        guessTimeText = findViewById(R.id.textGuessTime);
        toGuessButton = findViewById(R.id.tvToGuess);
        statusText = findViewById(R.id.tvStatus);
        statusHintText = findViewById(R.id.tvStatusHint);
        orderTypeText = findViewById(R.id.tvOrderType);
        vsText = findViewById(R.id.tvVS);
        scoreLayout = findViewById(R.id.llScore);

        findViewById(R.id.llEvent).setOnClickListener(this);
        findViewById(R.id.tvToGuess).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_guess_details_dfss;
    }

    @Override
    protected void onInitView() {
        guessPresenter = new GuessPresenter(this, this);
        competitionPresenter = new CompetitionPresenter(this, this);
        initTitleBar();
        initViews();
        initAppBar();
        setTitleText("竞猜详情");
        orderSn = getIntent().getStringExtra("orderSn");
        betType = getIntent().getIntExtra("type", 0);
        loadOrderInfo();
    }

    @Override
    public void onList(List<LsEventListBean> beans) {

    }

    @Override
    public void onIntroBean(IntroBean bean) {

    }

    public void loadOrderInfo() {
        guessPresenter.getOrderInfo(orderSn);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBean(final LsEventListBean bean) {
        eventBean = bean;
        // These two calls run before the try block, so an exception raised here is not caught
        // below.
        ImageLoader.getInstance().loadImage(this, bean.getHome_team().getIcon(), leftIcon);
        ImageLoader.getInstance().loadImage(this, bean.getAway_team().getIcon(), rightIcon);
        // Any exception in this block is printed and stops the remaining views from being filled.
        // Those views keep their earlier text, and the event-details request at the end is not
        // sent.
        try {
            orderId = bean.get_id();
            String sportF = bean.getGame().getName();
            String homeTeam = bean.getHome_team().getName();
            String awayTeam = bean.getAway_team().getName();
            String leagueName = bean.getLeague_name();
            String spName = bean.getSp_name();
            String prizeOddsName = bean.getPrize_odds_name();
            String betOdds = bean.getOdds().toString();
            String guessTime = TimeUtils.formatDateTime(bean.getCreate_time().toString(), true);
            String eventStartTime = TimeUtils.formatDateTime(bean.getBegin_time().toString(), true);

            String orderSn = bean.getOrder_number();
            // The lottery result is turned into a string and matched against "0" to "3" below; any
            // other value leaves the status texts unchanged.
            String status = bean.getLottery_result().toString();
            multiText.setText("赔率：@" + betOdds);

            // Mode 1 is the pool mode and shows the top hint; every other value is shown as fixed
            // odds.
            if (eventBean.getSupport_mode() == 1) {
                findViewById(R.id.tvHintTop).setVisibility(View.VISIBLE);
                modeText.setText("竞猜模式：奖池");
            } else {
                findViewById(R.id.tvHintTop).setVisibility(View.GONE);
                modeText.setText("竞猜模式：固赔");
            }
            // Both scores must be present. If either one is empty, both sides show "0".
            if (!TextUtils.isEmpty(bean.getHome_team().getResult())
                    && !TextUtils.isEmpty(bean.getAway_team().getResult())) {
                leftResultText.setText(bean.getHome_team().getResult());
                rightResultText.setText(bean.getAway_team().getResult());
            } else {
                leftResultText.setText("0");
                rightResultText.setText("0");
            }


            // The default icon is set first, so the processing and failed states keep it.
            jinDanIcon.setImageResource(R.mipmap.ic_guess_jd_wkj);
            // Status 0 is processing and status 1 lets the lottery result decide. Any other status
            // is shown as a failed order.
            if (bean.getStatus() == 0) {
                statusText.setText("处理中");
                statusHintText.setText("您的订单正在处理中，请稍后…");

            } else if (1 == bean.getStatus()) {
                switch (status) {
                    case "0":
                        //等待开奖
                        jinDanIcon.setImageResource(R.mipmap.ic_guess_jd_wkj);
                        statusText.setText("待开奖");
                        statusHintText.setText("竞猜订单已提交，等待开奖");
                        vsText.setVisibility(View.VISIBLE);
                        scoreLayout.setVisibility(View.GONE);
                        // In pool mode the odds set above are replaced by "- -" while the draw is
                        // pending.
                        if (eventBean.getSupport_mode() == 1) {
                            multiText.setText("赔率：- -");
                        }
                        break;
                    case "1":
                        //中奖
                        jinDanIcon.setImageResource(R.mipmap.ic_guess_jd_zj);
                        statusText.setText("已猜中");
                        statusHintText.setText("恭喜您，猜中啦！");
                        break;
                    case "2":
                        //未中奖
                        jinDanIcon.setImageResource(R.mipmap.ic_guess_jd_wzj);
                        statusText.setText("未猜中");
                        statusHintText.setText("很遗憾未猜中，再接再厉！");
                        break;
                    case "3":
                        //走盘
                        jinDanIcon.setImageResource(R.mipmap.ic_guess_jd_wzj);
                        statusText.setText("走盘");
                        statusHintText.setText("很抱歉本场走盘啦，" + UserManager.getInstance().getCoinName() + "将原路退回账户");
                        break;
                }
            } else {
                statusText.setText("订单失败");
                statusHintText.setText("今日您的投注额已达到最大，明天再来试试吧~");
            }
            // A non-empty desc replaces whatever hint text was chosen above.
            if (!TextUtils.isEmpty(eventBean.getDesc())) {
                statusHintText.setText(eventBean.getDesc());
            }

            leftName.setText(homeTeam);
            rightName.setText(awayTeam);
            leagueNameText.setText(sportF + " " + leagueName);

            startTimeText.setText(eventStartTime);
            guessTypeText.setText("玩法：" + spName);

            if (!TextUtils.isEmpty(bean.getOdds_name()))
                guessText.setText("我猜：" + bean.getOdds_name());

            if (TextUtils.isEmpty(prizeOddsName))
                matchResultText.setText("结果：- ");
            else
                matchResultText.setText("结果：" + prizeOddsName);

            // The cast keeps the fraction: an amount of 150 with a coin rate of 100 gives 1.5, not
            // 1, before thousands formatting.
            betAmountText.setText("竞猜金额：" + NumberUtils.thousands((double) eventBean.getAmount() / UserManager.getInstance().getCoinRate(), true));
            guessTimeText.setText("竞猜时间：" + guessTime);
            orderSnText.setText("订单编号：" + orderSn);
            orderTypeText.setText("订单类型：" + eventBean.getOrder_assort());

            competitionPresenter.getInfoDetails(bean.getEvent_id());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onData(String s) {

    }

    @Override
    public void onTimeList(List<TimeBean> beans) {

    }

    @Override
    public void onRankList(List<RankBean> rankBeans) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvToGuess) {
            // Returns RESULT_OK to the caller and closes this screen.
            EventBus.f().c(new PairHolder(1, 1));
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == R.id.tvCopy) {
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("text", orderSnText.getText().toString());
            if (cmb != null) {
                cmb.setPrimaryClip(clipData);
                T.ToastShowContent("复制成功");
            }
        } else if (v.getId() == R.id.llEvent) {
            // The check is skipped on the first click. After a click accepted at time t, clicks
            // before t + 2000 ms are ignored.
            if (lastClickTime > 0)
                if ((lastClickTime + 2000) > System.currentTimeMillis()) {
                    return;
                }
            lastClickTime = System.currentTimeMillis();
            // eventBean stays null until onBean runs. A click before then opens nothing but still
            // restarts the 2000 ms window.
            if (eventBean != null) {
                Intent intent = new Intent(this, CompetitionDetailsActivity.class);
                // The league name is sent only when it is non-empty.
                if (!TextUtils.isEmpty(eventBean.getLeague_name()))
                    intent.putExtra("leagueName", eventBean.getLeague_name());
                intent.putExtra("homeName", eventBean.getHome_team().getName());
                intent.putExtra("homeLogo", eventBean.getHome_team().getIcon());
                intent.putExtra("awayName", eventBean.getAway_team().getName());
                intent.putExtra("awayLogo", eventBean.getAway_team().getIcon());
                intent.putExtra("competitionId", eventBean.getEvent_id());
                intent.putExtra("sportFId", eventBean.getEvent_assort().toString());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onVideoList(List<VideoBean> dataList) {

    }

    @Override
    public void onLsList(List<LsEventListBean> beans) {

    }

    @Override
    public void onLsBean(LsEventListBean bean) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> beans) {

    }
}
