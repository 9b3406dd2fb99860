/*
 * Puts a single RankingFragment into the fl container of a layout with a title bar.
 */
package com.tornetec.event.ui.rank;

import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.guessing.RankingFragment;

/**
 * The ranking page: the ranking tab's RankingFragment under a title bar.
 */
public class RankingActivity extends BaseActivity2 {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_title_frame;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("排行榜");
        // After re-creation the fragment manager has already restored the fragment into fl, so
        // adding it again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fl) != null) return;
        getSupportFragmentManager().beginTransaction().add(R.id.fl, new RankingFragment()).commit();
    }
}
