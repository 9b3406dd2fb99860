/*
 * On view setup, opens LiveRoomActivity through the inherited openActivity helper, with
 * activity_main as this screen's layout.
 */
package com.tornetec.event.live;

import com.tornetec.event.live.base.BasePortraitActivity;
import com.tornetec.event.live.live.activity.LiveRoomActivity;

public class LiveMainActivity extends BasePortraitActivity {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        openActivity(LiveRoomActivity.class);
    }
}
