/*
 * Hosts a single page chosen by the integer "index" extra of the launch intent. onInitView reads
 * that extra and passes it to showPage, which compares it with the static index fields and adds a
 * newly built fragment for a match to the container. restoredPage is set only for the duration of
 * that first call, so a fragment the system restored after the activity is recreated is not
 * covered by a duplicate. Every index other than homeIndex also installs a swipe-back gesture that
 * finishes the activity.
 */
package com.tornetec.event;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.billy.android.swipe.SmartSwipeWrapper;
import com.billy.android.swipe.SmartSwipe;
import com.billy.android.swipe.SwipeConsumer;
import com.billy.android.swipe.consumer.BezierBackConsumer;
import com.billy.android.swipe.listener.SimpleSwipeListener;
import com.dfsspe.event.R;
import com.tornetec.event.base.BaseActivity;
import com.tornetec.event.ui.home.HomeVideoFragment;
import com.tornetec.event.ui.home.NewsLiveMainFragment;
import com.tornetec.event.ui.home.experts.HotExpertsFragment;
import com.tornetec.event.ui.login.OneLoginInviteFragment;
import com.tornetec.event.ui2.data.DataHomeFragment;
import com.tornetec.event.ui.list.EventListFragment;
import com.tornetec.event.ui.list.FollowedExpertsFragment;
import com.tornetec.event.ui.list.FeedBackSuccessFragment;
import com.tornetec.event.ui3.agreement.AgreementFragment;

@Route(path = "/main/fragment")
public class FragmentActivity extends BaseActivity {

    /**
     * Page codes compared by value in showPage; the values differ, so each index selects at most
     * one fragment.
     */
    public static int loginIndex = 1;
    public static int secondIndex = 2;
    public static int expertsIndex = 11;
    public static int thirdIndex = 3;
    public static int fourthIndex = 4;
    public static int fifthIndex = 5;
    public static int sixthIndex = 6;
    public static int homeIndex = 7;
    public static int eighthIndex = 8;
    public static int ninthIndex = 9;
    public static int tenthIndex = 10;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onInitView() {
        // The default 0 matches no page code, so no fragment is added, but the swipe-back gesture
        // is still installed.
        int index = getIntent().getIntExtra("index", 0);
        // A fragment already in the container means the fragment manager restored it on
        // recreation, so showFragment must skip the add.
        restoredPage = getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null;
        showPage(index);
        // Reset so that later public calls to showPage add their fragments.
        restoredPage = false;
    }

    /**
     * Only true while onInitView runs its first showPage call.
     */
    private boolean restoredPage;

    private void showFragment(Fragment fragment) {
        if (restoredPage) {
            return;
        }
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // add rather than replace, so each further showPage call stacks another fragment over the
        // current one.
        transaction.add(R.id.fragment_container,fragment);

        // commit runs asynchronously and throws IllegalStateException if called after the activity
        // state has been saved.
        transaction.commit();
    }

    public void showPage(int targetIndex) {
        if (targetIndex == loginIndex) {
            OneLoginInviteFragment fragment = new OneLoginInviteFragment();
            showFragment(fragment);
        }
        if (targetIndex == secondIndex) {
            FollowedExpertsFragment fragment = new FollowedExpertsFragment();
            showFragment(fragment);
        }
        if (targetIndex == expertsIndex) {
            HotExpertsFragment fragment = new HotExpertsFragment();
            showFragment(fragment);
        }
        if (targetIndex == thirdIndex){
            EventListFragment eventListFragment = new EventListFragment();
            showFragment(eventListFragment);
        }
        if (targetIndex == fourthIndex){
            FeedBackSuccessFragment feedBackSuccessFragment = new FeedBackSuccessFragment();
            showFragment(feedBackSuccessFragment);
        }
        if (targetIndex == eighthIndex){
            AgreementFragment helpFragment = new AgreementFragment();
            showFragment(helpFragment);
        }

        if (targetIndex == ninthIndex){
            DataHomeFragment fragment = new DataHomeFragment();
            showFragment(fragment);
        }
        if (targetIndex == tenthIndex){
            NewsLiveMainFragment eventVideoDetailFragment = new NewsLiveMainFragment();
            showFragment(eventVideoDetailFragment);
        }
        // This else pairs only with the home check, so unmatched indexes also get the swipe
        // wrapper, and each call wraps the activity again.
        if (targetIndex == homeIndex){
            HomeVideoFragment pageFragment = new HomeVideoFragment();
            showFragment(pageFragment);
        }else{
            // Every page except the home video page closes the activity on swipe
            SmartSwipe.wrap(this).addConsumer(new BezierBackConsumer())
                    .enableLeft()
                    .addListener(new SimpleSwipeListener() {
                        @Override
                        public void onSwipeOpened(SmartSwipeWrapper wrapper, SwipeConsumer target, int percentInt) {
                            // Called once the swipe is fully open, closing the activity.
                            finish();
                        }
                    });
        }
    }

}
