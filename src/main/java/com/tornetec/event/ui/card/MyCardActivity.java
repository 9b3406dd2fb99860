/*
 * Lists the signed-in user's bank cards and, depending on the "type" extra, either manages them or
 * lets the caller pick one. Cards are reloaded from the presenter on every onResume, but only for
 * a verified user. onCardList filters the reply into the cards list that BankCardAdapter displays.
 * A tap either returns the chosen card to the caller (types 1 and 2) or opens
 * UnBundlingCardActivity for it, and the add-card row opens MyCardAddActivity only for verified
 * users.
 */
package com.tornetec.event.ui.card;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.app.libs.listener.OnItemClickListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CardBean;
import com.dalmenex.mvp.contract.BankContract;
import com.dalmenex.mvp.presenter.BankPresenter;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.adapter.BankCardAdapter;
import com.tornetec.event.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：银行卡管理
 */
public class MyCardActivity extends BaseActivity2 implements View.OnClickListener, BankContract.View, OnItemClickListener {

    /**
     * 0：管理银行卡，1、2：按卡类型筛选，点击后返回所选卡
     */
    private int type;

    /**
     * 0：未实名，1：已实名
     */
    private int verified;

    private RecyclerView recyclerView;
    private LinearLayout addCardLayout;

    private BankPresenter presenter;
    private BankCardAdapter adapter;
    private List<CardBean> cards;

    private void loadCardList() {
        presenter.getCardList();
    }

    private void initUserData() {
        String title = getIntent().getStringExtra("title");
        setTitleText(title);

        // Read once in onInitView; both the reload in onResume and the add-card button check this
        // value.
        verified = UserManager.getInstance().getLastUserInfo().getIs_verified();
    }

    private void initViews() {
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerView);
        addCardLayout = findViewById(R.id.llAddCard);
        addCardLayout.setOnClickListener(this);

        // onCardList refills this list in place and then notifies the adapter.
        cards = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BankCardAdapter(this, cards, R.layout.item_my_card);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_card;
    }

    @Override
    protected void onInitView() {
        presenter = new BankPresenter(this, this);
        type = getIntent().getIntExtra("type", 0);
        initViews();
        initUserData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the add or unbind screens passes through here, so the list refreshes
        // without any onActivityResult handling.
        if (verified == 1) {
            loadCardList();
        }
    }

    @Override
    public void onClick(View v) {
        if (verified == 1) {
            startActivityForResult(new Intent(this, MyCardAddActivity.class), 1);
        } else {
            T.ToastShow("请先实名认证再添加银行卡！");
        }
    }

    @Override
    public void onCardBean(CardBean card) {

    }

    @Override
    public void onCardList(List<CardBean> list) {
        // An empty reply hides the list. Otherwise cards is cleared and refilled: type 1 keeps
        // only card_type 1 entries, type 2 keeps only card_type 2, and any other type keeps
        // everything.
        if (list.size() > 0) {
            cards.clear();

            if (type == 1) {
                for (CardBean card : list) {
                    if (card.getCard_type() == 1) {
                        cards.add(card);
                    }
                }
            } else if (type == 2) {
                for (CardBean card : list) {
                    if (card.getCard_type() == 2) {
                        cards.add(card);
                    }
                }
            } else {
                cards.addAll(list);
            }

            // If filtering left nothing, the method returns before notifying, so the view keeps
            // its previous visibility.
            if (cards.size() <= 0) return;
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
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

    @Override
    public void onItemClick(Integer position, Integer extra) {
        // position indexes the filtered cards list, which is the list the adapter shows.
        CardBean cardBean = cards.get(position);
        Intent intent = new Intent();
        // In picker mode the card goes back in the "bean" extra; UnBundlingCardActivity reads the
        // same extra with getSerializableExtra.
        if (type == 1 || type == 2) {
            intent.putExtra("bean", cardBean);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            intent.setClass(this, UnBundlingCardActivity.class);
            intent.putExtra("bean", cardBean);
            startActivityForResult(intent, 1);
        }
    }
}
