// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any reachable registry):
// a tab title that is told when its page is selected or not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Lacks the library's onEnter and onLeave scroll callbacks.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
