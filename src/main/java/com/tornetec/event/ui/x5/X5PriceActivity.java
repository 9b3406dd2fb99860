package com.tornetec.event.ui.x5;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Reward and bank-card pages: the same "json" extra as X5PopActivity.
 */
@Route(path = "/main/X5Price")
public class X5PriceActivity extends X5PopActivity {
}
