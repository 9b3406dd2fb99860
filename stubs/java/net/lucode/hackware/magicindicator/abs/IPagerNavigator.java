// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): what a navigator hears.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);
}
