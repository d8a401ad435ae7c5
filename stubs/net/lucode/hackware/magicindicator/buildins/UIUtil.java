// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.UIUtil), written from the
// app's callers.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public class UIUtil {

    /**
     * dp 转为像素（四舍五入）
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
