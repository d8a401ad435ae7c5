// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs), written
// from the app's callers.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * 为 CommonNavigator 提供标题数量、每个标题视图和指示器
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Lacks the library's notifyDataSetChanged.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
