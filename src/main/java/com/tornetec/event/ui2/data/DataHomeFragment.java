/*
 * Hosts the data center screen: it sets the title bar text and places one DataTabFragment into
 * fragment_container.
 */
package com.tornetec.event.ui2.data;

import com.dfsspe.event.R;
import com.tornetec.event.base.BaseFragment;

public class DataHomeFragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_home;
    }

    @Override
    protected void initData() {
        initTitleBar();
        setTitle("数据中心");
        // After recreation the child manager already holds the restored fragment, so adding
        // another here would stack a duplicate.
        if (getChildFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        DataTabFragment dataTabFragment = new DataTabFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, dataTabFragment).show(dataTabFragment).commitAllowingStateLoss();
    }
}
