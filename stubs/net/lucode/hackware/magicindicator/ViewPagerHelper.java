// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.ViewPagerHelper), written from the
// app's callers.
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * 让指示器跟随 ViewPager：页面滚动、选中时更新标题颜色与指示线
 */
public class ViewPagerHelper {

    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
        // Unlike the library's bind, this one also selects the viewpager's current page right
        // away.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
