// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.titles),
// written from the app's callers: a title whose colour blends while the page slides.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * 颜色渐变标题：滑动时文字颜色在 normalColor 与 selectedColor 之间按比例过渡
 */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelectedFraction(float fraction) {
        setTextColor((Integer) mEvaluator.evaluate(fraction, mNormalColor, mSelectedColor));
    }
}
