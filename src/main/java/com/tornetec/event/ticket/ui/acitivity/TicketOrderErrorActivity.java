package com.tornetec.event.ticket.ui.acitivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.utils.ClipboardUtils;
import com.bumptech.glide.d_2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.MediaPresenter;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.ListUtils;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.base.BaseTicketActivity;
import com.tornetec.event.ticket.dialog.AgreementPopup;

import java.util.List;

/**
 * 门票订单错误
 */
public class TicketOrderErrorActivity extends BaseTicketActivity implements TicketContract.View, View.OnClickListener
        , MediaContract.View {

    private TicketPresenter ticketPresenter;
    private MediaPresenter mediaPresenter;

    private TextView topStatusView;
    private TextView topTimeView;
    private TextView ticketTitleView;
    private TextView timeView;
    private TextView addressView;
    private YLCircleImageView iconView;
    private TextView noticeView;
    private TextView numberView;
    private TextView ticketView;
    private TextView orderNoView;
    private TextView createTimeView;
    private TextView copyView;
    private TextView shopMoneyView;
    private TextView couponMoneyView;
    private TextView orderMoneyView;

    private void initViews4() {
        topStatusView = findViewById(R.id.tvTopStatus);
        topTimeView = findViewById(R.id.tvTopTime);
        ticketTitleView = findViewById(R.id.tvTicketTitle);
        timeView = findViewById(R.id.tvTime);
        addressView = findViewById(R.id.tvAddress);
        iconView = findViewById(R.id.ivIcon);
        noticeView = findViewById(R.id.tvGPXZ);
        numberView = findViewById(R.id.tvNumber);
        ticketView = findViewById(R.id.tvTicket);
        orderNoView = findViewById(R.id.tvOrderNo);
        createTimeView = findViewById(R.id.tvCreateTime);
        copyView = findViewById(R.id.tvCopy);
        shopMoneyView = findViewById(R.id.tvShopMoney);
        couponMoneyView = findViewById(R.id.tvCouponMoney);
        orderMoneyView = findViewById(R.id.tvOrderMoney);

        copyView.setOnClickListener(this);
        noticeView.setOnClickListener(this);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_order_error;
    }

    TicketBean ticketBean;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCopy) {
            // Copies the id of the bean passed in the intent, which is also the id the order was
            // fetched by.
            ClipboardUtils.copy(ticketBean.get_id());
        } else if (id == R.id.tvGPXZ) {
            // The notice article loads asynchronously. If it has not arrived yet, this tap only
            // requests it again, and a later tap shows it.
            if (noticeArticle != null) {
                if (!TextUtils.isEmpty(noticeArticle.getContent())) {
                    AgreementPopup popup = new AgreementPopup(this);
                    popup.show(noticeView);
                    popup.loadAgreement(noticeArticle.getContent());
                } else {
                    // An article with empty content is kept, so every tap shows this toast instead
                    // of refetching.
                    T.ToastShowContent("暂无购票须知，请联系客服!");
                }
            } else {
                mediaPresenter.getMediaInfo(SharedPreferencesHelper.getInstance().getData("awt.ticket.notice.article", "").toString());
            }
        }
    }


    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        mediaPresenter = new MediaPresenter(this, this);

        initTitleBar();
        initViews4();
        initAppBar();
        setTitleText("订单详情");

        // Requires a "bean" extra; its id is used to fetch the order.
        ticketBean = (TicketBean) getIntent().getSerializableExtra("bean");
        ticketPresenter.getTicketOrderInfo(ticketBean.get_id());

        // Requested here so the notice is usually loaded before tvGPXZ is tapped.
        mediaPresenter.getMediaInfo(SharedPreferencesHelper.getInstance().getData("awt.ticket.notice.article", "").toString());
    }

    @Override
    public void onTicketList(List<TicketBean> list) {

    }

    @Override
    public void onTicketInfo(TicketBean mBean) {

    }

    @Override
    public void onTicketOrderInfo(TicketBean mBean) {
        if (mBean != null) {
            // The cover comes from the intent bean; every other field comes from the fetched
            // order.
            d_2.a(this).a(ticketBean.getCover_img()).b(R.mipmap.ic_default).a(iconView);
            setTextSafely(ticketTitleView, mBean.getTicket_name());
            setTextSafely(timeView, mBean.getStart_time());
            setTextSafely(addressView, mBean.getCity() + " | " + mBean.getLocation());
            setTextSafely(numberView, mBean.getNumber() + "张");
            // Gift amount by funds type: 21 divides by the coin rate, 22 by the integral rate, and
            // 23 is in cents, e.g. give 1500 gives "15.0元". Any other type leaves just "  赠送".
            String str = "  赠送";
            if (mBean.getFunds_type() == 21) {
                str = str + ((double) mBean.getGive() / UserManager.getInstance().getCoinRate()) + UserManager.getInstance().getCoinName();
            } else if (mBean.getFunds_type() == 22) {
                str = str + ((double) mBean.getGive() / UserManager.getInstance().getIntegralRate()) + UserManager.getInstance().getIntegralName();
            } else if (mBean.getFunds_type() == 23) {
                str = str + mBean.getGive() / 100.0 + "元";
            }
            setTextSafely(ticketView, mBean.getGrade_name() + str);
            setTextSafely(orderNoView, "订单号：" + mBean.get_id());
            setTextSafely(createTimeView, "创建时间：" + TimeUtils.formatTime("" + mBean.getCreate_time(), true));

            setTextSafely(topStatusView, mBean.getStatus_str());
            // Only statuses 4, 5 and 7 get a reason line; any other status hides it.
            if (4 == mBean.getStatus()) {
                setTextSafely(topTimeView, "取消订单，已关闭交易");
            } else if (5 == mBean.getStatus()) {
                setTextSafely(topTimeView, "支付超时，已关闭交易");
            } else if (7 == mBean.getStatus()) {
                setTextSafely(topTimeView, "库存异常，出票失败");
            } else {
                topTimeView.setVisibility(View.GONE);
            }

            // The price breakdown is filled only when details holds key, title and value entries.
            // Otherwise these three views keep their layout text.
            if (!TextUtils.isEmpty(mBean.getDetails()) && mBean.getDetails().contains("key")
                    && mBean.getDetails().contains("title") && mBean.getDetails().contains("value")) {

                shopMoneyView.setText("¥" + NumberUtils.thousands(Double.valueOf(mBean.getAmount() / 100.0), true));

                double couponValue = ListUtils.getCouponValueDouble(mBean.getDetails());
                couponMoneyView.setText("-¥" + NumberUtils.thousands(Double.valueOf(couponValue), true));


                // amount is in cents and couponValue is in the same unit as amount / 100.0, e.g.
                // 12000 with a 30.0 coupon gives ¥90.00. A coupon worth more than the amount shows
                // ¥0.00.
                double orderMoney = mBean.getAmount() / 100.0 - couponValue;
                if (orderMoney > 0) {
                    orderMoneyView.setText("¥" + NumberUtils.thousands(orderMoney, true));
                } else {
                    orderMoneyView.setText("¥0.00");
                }
            }
        }
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> list) {

    }

    @Override
    public void onTicketGearList(List<TicketGearBean> list) {

    }

    @Override
    public void onMediaList(List<ArticleBean> list) {

    }

    ArticleBean noticeArticle;

    @Override
    public void onMediaBean(ArticleBean mBean) {
        // A null result leaves any earlier article in place.
        if (mBean != null) {
            noticeArticle = mBean;
        }
    }
}
