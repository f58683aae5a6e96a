// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any reachable registry):
// ties the tab strip to a ViewPager so that it follows the pages.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerHelper {
    public static void bind(MagicIndicator indicator, ViewPager pager) {
        // Only selection is forwarded; the library also forwards scroll offsets and state.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        });
        indicator.onPageSelected(pager.getCurrentItem());
    }
}
