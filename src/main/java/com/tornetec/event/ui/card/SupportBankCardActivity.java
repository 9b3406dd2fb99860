/*
 * Displays the banks available for binding as a plain list. onInitView requests the bank list from
 * the presenter. onCardList then replaces the contents of banks, the list given to
 * BankCardAdapter2, and notifies the adapter.
 */
package com.tornetec.event.ui.card;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.presenter.BankPresenter;
import com.tornetec.event.adapter.BankCardAdapter2;
import com.tornetec.event.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：支持绑定的银行卡列表
 */
public class SupportBankCardActivity extends BaseActivity2 implements BankContract.View {

    private RecyclerView recyclerView;

    private BankPresenter presenter;
    private BankCardAdapter2 adapter;
    private List<CardBean> banks;

    private void initTitle() {
        setTitleText("银行列表");
    }

    private void initViews() {
        initTitleBar();

        recyclerView = findViewById(R.id.recyclerView);
        banks = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankCardAdapter2(this, banks, R.layout.item_bank_list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_support_bank_card_avtivity;
    }

    @Override
    protected void onInitView() {
        presenter = new BankPresenter(this, this);
        initViews();
        initTitle();
        // The views are set up first because the reply fills banks and notifies the adapter.
        presenter.getBankList();
    }

    @Override
    public void onCardBean(CardBean card) {

    }

    @Override
    public void onCardList(List<CardBean> list) {
        // Clearing before adding makes a repeated reply replace the list rather than append to it.
        banks.clear();
        banks.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int resultCode) {

    }

    @Override
    public void onSuccess(int resultCode) {

    }

    @Override
    public void showMessage(String msg) {

    }
}
