// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any reachable registry):
// the mark under the selected tab, told which title view it is under.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

/**
 * Gets the selected title view, while the library's indicator gets page positions.
 */
public interface IPagerIndicator {
    void onPageSelected(View selectedTitle);
}
