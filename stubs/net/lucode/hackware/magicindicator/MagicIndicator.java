// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.MagicIndicator), written from the
// app's callers: the view that hosts a CommonNavigator and passes it the pager's page changes.
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 指示器容器：显示导航器，把 ViewPager 的滚动、选中转给它（见 ViewPagerHelper）
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library, setting the same navigator again is not skipped and rebuilds it.
     */
    public void setNavigator(CommonNavigator navigator) {
        removeAllViews();
        mNavigator = navigator;
        addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        navigator.onAttachToMagicIndicator();
    }

    void onPageScrolled(int position, float positionOffset) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset);
        }
    }

    void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }
}
