// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the selected
// title; it is given the titles' bounds and the selected index.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * MagicIndicator passes PositionData rather than Rect, and also calls onPageScrolled and
 * onPageScrollStateChanged, which this stub lacks.
 */
public interface IPagerIndicator {
    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageSelected(int position);
}
