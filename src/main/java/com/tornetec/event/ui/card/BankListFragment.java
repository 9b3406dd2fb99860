/*
 * Shows bank names grouped under their initial letter. Each addBank call files the name into a
 * CardIndex and then rebuilds both lists from its groups. The expandable list shows every group
 * expanded. Tapping a row in the side list selects the group at the same position in the
 * expandable list. initData must bind the views before addCards or addBank is called, because
 * setupLists uses both lists.
 */
package com.tornetec.event.ui.card;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CardBean;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.adapter.CardItemAdapter;
import com.tornetec.event.adapter.GroupedListAdapter;

import java.util.List;

public class BankListFragment extends BaseFragment {

    private CardIndex index = new CardIndex();
    private ExpandableListView groupList;
    private ListView bankList;

    private void bindViews(View view) {
        groupList = view.findViewById(R.id.exlv);
        bankList = view.findViewById(R.id.lv_right);
    }

    private void setupLists() {
        groupList.setAdapter(new GroupedListAdapter(index.getGroups(), getContext()));
        for (int i = 0; i < index.getGroups().size(); i++) {
            groupList.expandGroup(i);
        }
        // Returning true consumes the group click, so the expanded groups cannot be collapsed by
        // tapping them.
        groupList.setOnGroupClickListener((ExpandableListView v, View child, int g, long id) -> true);
        bankList.setAdapter(new CardItemAdapter(getActivity(), index.getGroups()));
        bankList.setOnItemClickListener((parent, view, position, id) -> {
            groupList.setSelectedGroup(position);
        });
    }

    public void addCards(List<CardBean> cards) {
        for (CardBean card : cards) {
            addBank(card.getBank_name());
        }
    }

    public void addBank(String bankName) {
        index.addName(bankName);
        setupLists();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bank_list;
    }

    @Override
    protected void initData() {
        bindViews(rootView);
    }
}
