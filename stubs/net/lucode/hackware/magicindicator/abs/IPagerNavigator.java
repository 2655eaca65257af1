// Replacement for MagicIndicator's IPagerNavigator: what MagicIndicator hands the pager's events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float offset, int offsetPixels);

    void onPageSelected(int position);
}
