// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written
// from the app's callers: what CommonNavigator needs from an indicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.widget.LinearLayout;

/**
 * 导航器中标记当前页的指示器，盖在标题之上
 */
public interface IPagerIndicator {

    /**
     * 当前位于 titleContainer 中第 position 个标题，向下一个标题移动了 positionOffset（0~1）
     */
    void onPageScrolled(LinearLayout titleContainer, int position, float positionOffset);
}
