// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written
// from the app's callers: what CommonNavigator needs from a title view.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * 导航器中的一个标题
 */
public interface IPagerTitleView {

    /**
     * 选中程度：1 为选中，0 为未选中，页面滑动时在两者之间
     */
    void onSelectedFraction(float fraction);
}
