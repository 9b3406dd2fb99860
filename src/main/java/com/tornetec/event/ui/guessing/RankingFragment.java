/*
 * Supplies the ranking tab's page; it inflates a recycler layout and loads no data itself.
 */
package com.tornetec.event.ui.guessing;

import com.dfsspe.event.R;
import com.tornetec.event.base.BaseFragment;

public class RankingFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_ptop12;
    }

    @Override
    protected void initData() {

    }

}
