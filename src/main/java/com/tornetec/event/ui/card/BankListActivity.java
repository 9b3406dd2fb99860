/*
 * Shows banks grouped into two swipeable tabs, 储蓄卡 and 信用卡, under a MagicIndicator tab strip.
 * onInitView creates the presenter and both BankListFragment instances, then asks the presenter
 * for the bank list. The presenter answers through onCardList, which splits the cards by
 * card_type, fills the titles and fragments lists, attaches the pager adapter and the navigator,
 * and hands each fragment its own cards. The fragments must exist before onCardList runs, and
 * titles must be filled before initNavigator, because the navigator adapter reads its count and
 * labels from that list.
 */
package com.tornetec.event.ui.card;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.presenter.BankPresenter;
import com.tornetec.event.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 描述：银行列表
 */
public class BankListActivity extends BaseActivity2 implements BankContract.View {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private BankPresenter presenter;

    private BankListFragment storageFragment;
    private BankListFragment creditFragment;

    /**
     * Page lists shared by the pager adapter and the navigator. Index 0 is the debit tab and index
     * 1 is the credit tab, in the order onCardList adds them.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private void initNavigator() {
        magicIndicator.setBackgroundColor(0xFFFFFFFF);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.35f);
        // Adjust mode has the titles share the strip's width.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A filled block wraps the selected title in orange. This is why selected text is
                // white while unselected titles are semi-transparent black.
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(Color.parseColor("#ff6600"));
                indicator.setVerticalPadding(2);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(position));
                DimenUtils.setTextSize(context, simplePagerTitleView, R.dimen.sp_14);
                simplePagerTitleView.setNormalColor(Color.parseColor("#80000000"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager page; ViewPagerHelper.bind below
                        // keeps the strip in step when the user swipes instead.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViews() {
        initTitleBar();
        magicIndicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_bank_list;
    }


    @Override
    public void onCardBean(CardBean card) {

    }

    @Override
    public void onCardList(List<CardBean> list) {
        List<CardBean> storageCards = new ArrayList<>();
        List<CardBean> creditCards = new ArrayList<>();
        for (CardBean cardBean : list) {
            // card_type 1 goes to the credit tab, and every other value falls into the debit tab.
            if (cardBean.getCard_type() == 1) {
                creditCards.add(cardBean);
            } else {
                storageCards.add(cardBean);
            }
        }
        titles.add("储蓄卡");
        titles.add("信用卡");

        fragments.add(storageFragment);
        fragments.add(creditFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        initNavigator();

        // Each fragment receives only its own filtered list.
        storageFragment.addCards(storageCards);
        creditFragment.addCards(creditCards);
    }

    @Override
    public void onFailure(int resultCode) {

    }

    @Override
    protected void onInitView() {
        presenter = new BankPresenter(this, this);
        initViews();
        setTitleText("银行列表");

        storageFragment = new BankListFragment();
        creditFragment = new BankListFragment();

        // The reply arrives later through onCardList, which expects the fragments created above.
        presenter.getBankList();
    }

    @Override
    public void onSuccess(int resultCode) {

    }

    @Override
    public void showMessage(String msg) {

    }
}
