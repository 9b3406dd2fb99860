// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): passes the pager's selection to
// the indicator. Title clicks move the pager through the app's own listeners.
package net.lucode.hackware.magicindicator;

import android.support.v4.view.ViewPager;

public class ViewPagerHelper {
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // Sent at once only here; MagicIndicator's bind also forwards scroll offsets and scroll
        // state, but not the current page.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
