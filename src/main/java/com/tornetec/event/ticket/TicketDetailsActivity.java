/*
 * Ticket detail screen: it takes a TicketBean from the intent, fetches full ticket info, and when
 * that arrives builds the header, the tab pages and the price or coupon range. Each resume
 * refetches the purchasable gears and the usable coupon count, which the buy button hands to
 * TicketBuyPopup. The popup's choice is kept in fields and sent to buyTicket. When order info
 * returns, those values go to TicketBuyOrderActivity and this screen closes. Tapping the address
 * opens the map screen.
 */
package com.tornetec.event.ticket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.app.libs.base.TabPagerAdapter;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.ViewPagerEx;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.contract.Ticket3Contract;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.presenter.Ticket3Presenter;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.tornetec.event.ticket.base.BaseTicketActivity;
import com.tornetec.event.ticket.dialog.TicketBuyPopup;
import com.tornetec.event.ticket.fragment.IntroductionFragment;
import com.tornetec.event.ticket.fragment.NoticeFragment;
import com.tornetec.event.ticket.fragment.PkFragment;
import com.tornetec.event.ticket.ui.acitivity.MapActivity;
import com.tornetec.event.ticket.ui.acitivity.TicketBuyOrderActivity;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 票务详情界面
 */
public class TicketDetailsActivity extends BaseTicketActivity implements View.OnClickListener, TicketContract.View, TicketBuyPopup.OnPurchaseListener, Ticket3Contract.View {

    //票务id
    private String ticketId;

    private YLCircleImageView image_icon;
    private TextView      ticketTitleView;
    private TextView      moneyView;
    private TextView      timeView;
    private TextView      buyButton;
    private TextView      addressView;
    private View          addressLayout;
    private MagicIndicator indicator;
    private ViewPagerEx      viewPager;
    private TicketPresenter  ticketPresenter;
    private Ticket3Presenter ticket3Presenter;

    private IntroductionFragment introFragment;
    private NoticeFragment       noticeFragment;
    private PkFragment           matchFragment;

    /**
     * Purchasable gears from the latest onTicketGearList; the buy button opens the popup only when
     * this list is non-empty.
     */
    private List<TicketGearBean> gears         = new ArrayList<>();
    private List<ShopOrderBean>  orders        = new ArrayList<>();
    /**
     * Tab pages in display order; they must stay aligned with titles, index for index.
     */
    private List<Fragment> fragments       = new ArrayList<>();
    private TicketBean     ticket;
    /**
     * Usable coupon count from Ticket3Presenter, passed to the popup as its available coupons.
     */
    private long           usableOrderNum;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_details;
    }

    @Override
    protected void onInitView() {
        ticketPresenter = new TicketPresenter(this, this);
        ticket3Presenter = new Ticket3Presenter(this, this);
        initTitleBar();

        findViews();
        setTitleText("票务详情");

        // The caller must supply a TicketBean under "bean"; without it the id lookup below throws.
        ticket = (TicketBean) getIntent().getSerializableExtra("bean");
        ticketId = ticket.get_id();

        // The button label depends on whether either coupon bound is positive, the same test
        // onTicketInfo uses for the price line.
        if (ticket.getMin_coupon_num()  > 0 || ticket.getMax_coupon_num() > 0) {
            buyButton.setText("立即兑换");
        } else {
            buyButton.setText("立即购买");
        }

        // Only the ticket info is fetched here; gears and the coupon count are fetched in
        // onResume, so they refresh each time the screen returns.
        ticketPresenter.getTicketInfo(ticketId);
    }

    private void initIndicator() {
        indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two or three titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator1 = new LinePagerIndicator(context);
                // Exact mode draws a line of fixed width, 20dp here, under the selected title
                // instead of matching the title's width.
                indicator1.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator1.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
                indicator1.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0));
                indicator1.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5));
                indicator1.setStartInterpolator(new AccelerateInterpolator());
                indicator1.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator1.setColors(Color.parseColor("#FF5757"));
                return indicator1;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#F7651F"));
                simplePagerTitleView.setText(titles[index]);
                DimenUtils.setTextSize(context, simplePagerTitleView, R.dimen.sp_16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        indicator.setNavigator(commonNavigator);

        // Binds the indicator to page changes so its line and colours follow the current page.
        ViewPagerHelper.bind(indicator, viewPager);
    }


    private void findViews() {
        image_icon = findViewById(R.id.ivIcon);
        ticketTitleView = findViewById(R.id.tvTicketTitle);
        moneyView = findViewById(R.id.tvMoney);
        timeView = findViewById(R.id.tvTime);
        addressView = findViewById(R.id.tvAddress);

        addressLayout = findViewById(R.id.llAddress);
        indicator = findViewById(R.id.indicator_container);
        viewPager = findViewById(R.id.viewPager);
        buyButton = findViewById(R.id.tvBuy);

        findViewById(R.id.tvBuy).setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBuy) {
            // Gears arrive asynchronously after onResume; until a non-empty list is received, a
            // tap only shows a toast.
            if (gears.size() > 0) {
                buyDialog = new TicketBuyPopup(this);
                // The popup is shown first and then given the coupon count, the ticket and the
                // gears; refreshGears follows addGears so the added entries are displayed.
                buyDialog.show(v);
                buyDialog.setAvailableCoupons(usableOrderNum);
                buyDialog.setTicket(ticket);
                buyDialog.addGears(gears);
                buyDialog.refreshGears();
                buyDialog.setPurchaseListener(this);
            } else {
                T.ToastShowContent("没有门票可以购买");
            }
        } else if (id == R.id.llAddress) {
            jumpToWithBean(MapActivity.class, ticket);
        }
    }

    TicketBuyPopup buyDialog;

    /**
     * Stores the popup's selection in fields for onTicketOrderInfo, then requests the purchase
     * with the selected file's gear id, the quantity and the coupon id, which is null when that
     * extra is absent.
     */
    @Override
    public void onPurchase(Intent data) {
        ticketBean = (TicketBean) data.getSerializableExtra("bean");
        ticketFile = (TicketFileBean) data.getSerializableExtra("ticketFileBean");
        money = data.getDoubleExtra("money", 0);
        num = data.getIntExtra("num", 0);
        total = data.getStringExtra("total");
        couponId = data.getStringExtra("coupon_id");
        ticketPresenter.buyTicket(ticketId, ticketFile.getGear_id(),num, couponId);
    }

    private String couponId;

    /**
     * Runs on every return to this screen, so gears and the coupon count are refetched; the null
     * checks skip the requests if the presenters are not yet created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ticketPresenter != null) {
            ticketPresenter.getTicketGearList(ticketId);
        }
        if (ticket3Presenter != null) {
            ticket3Presenter.getUsableOrderNum("27");
        }
    }

    /**
     * Purchase selection kept from onPurchase until onTicketOrderInfo forwards it.
     */
    double  money;
    int     num;
    String  total;
    /**
     * Tab titles built in onTicketInfo, matching fragments by index.
     */
    String[] titles;
    TicketFileBean ticketFile;
    TicketBean     ticketBean;

    @Override
    public void onTicketList(List<TicketBean> listBeans) {

    }

    @Override
    public void onTicketInfo(TicketBean bean) {
        // A null response leaves the screen without tabs or header data.
        if (bean == null) {
            return;
        }
        introFragment = new IntroductionFragment();
        noticeFragment = new NoticeFragment();

        fragments.add(introFragment);
        // The default layout is two tabs, introduction then notice. A match image inserts the
        // match tab between them, giving three titles and three fragments in the same order.
        titles = new String[]{"简介", "须知"};

        if (!TextUtils.isEmpty(bean.getMatch_img())) {
            matchFragment = new PkFragment();
            titles = new String[]{"简介", "对阵", "须知"};
            fragments.add(matchFragment);
        }

        fragments.add(noticeFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
        viewPager.setPagingEnabled(false);
        // Keeps every tab page alive, whether there are two or three, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(fragments.size());
        initIndicator();

        // The fetched bean replaces the intent's bean, so the popup and the map screen receive the
        // fetched data.
        this.ticket = bean;
        Glide.with(this).load(bean.getCover_img()).error(R.mipmap.ic_default).into(image_icon);

        setTextSafely(ticketTitleView, bean.getTicket_name());

        // Coupon tickets show the coupon range, for example min 1 and max 3 give 1-3 followed by
        // the coupon suffix. Otherwise prices are divided by 100 before formatting, so a min price
        // of 12800 is formatted as 128.0.
        if (bean.getMax_coupon_num() > 0 || bean.getMin_coupon_num() > 0) {
            setTextSafely(moneyView, bean.getMin_coupon_num() + "-" + bean.getMax_coupon_num() + "张兑换券");
        } else {
            setTextSafely(moneyView, NumberUtils.thousands(bean.getMin_price() / 100d, true) + "-" + NumberUtils.thousands(bean.getMax_price() / 100d, true) + "元");
        }

        setTextSafely(timeView, bean.getStart_time());
        setTextSafely(addressView, bean.getLocation());

        introFragment.loadHtml(bean.getIntroduction());
        if (matchFragment != null) {
            matchFragment.setImageUrl(bean.getMatch_img());
        }
    }

    @Override
    public void onTicketGearList(List<TicketGearBean> listBeans) {
        // Cleared first so the list reflects only the latest response.
        gears.clear();
        // A null list disables the button with a grey background; any non-null list, even an empty
        // one, enables it with the active background.
        if (listBeans != null) {
            buyButton.setEnabled(true);
            buyButton.setBackgroundResource(R.drawable.sp_r_5_f7651f);
            gears.addAll(listBeans);
        } else {
            buyButton.setEnabled(false);
            buyButton.setBackgroundResource(R.drawable.sp_r_5_cccccc);
        }
    }

    @Override
    public void onUsableOrderNum(long orderNum) {
        // Stored only; it reaches the popup the next time the buy button is tapped.
        usableOrderNum = orderNum;
    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> listBeans) {

    }

    @Override
    public void onTicketOrderInfo(TicketBean bean) {
        // Assumes onPurchase ran, since this uses the popup and the stored selection.
        if (bean != null) {
            buyDialog.popupWindow.dismiss();
            // The order number replaces the popup bean's id before the bean is sent to the order
            // screen.
            ticketBean.set_id(bean.getOrder_number());
            Intent intent = new Intent(this, TicketBuyOrderActivity.class);
            intent.putExtra("bean", ticketBean);
            intent.putExtra("ticketFileBean", ticketFile);
            intent.putExtra("num", num);
            intent.putExtra("money", money);
            intent.putExtra("total", total);

            startActivity(intent);
            // Closing this screen means back navigation from the order screen skips the details
            // page.
            finish();
        }
    }
}
