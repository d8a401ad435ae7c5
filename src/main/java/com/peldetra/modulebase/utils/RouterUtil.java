/*
 * Starts ARouter navigation by route path, with an optional Bundle of extras. It offers plain
 * starts, starts for a result, and starts that also finish the caller. Every public method builds
 * its Postcard through getPostcard and passes a fresh logging NavCallback from getNavCallback, so
 * each jump's outcome (found, lost, arrived, interrupted) shows up in the log.
 */
package com.peldetra.modulebase.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.peldetra.modulecommon.utils.LogUtil;

/**
 * ARouter 跳转工具
 */
public class RouterUtil {

    public static void gotoActivity(Context context, String path) {
        gotoActivity(context, path, null);
    }

    /**
     * A null bundle sends no extras.
     */
    public static void gotoActivity(Context context, String path, Bundle bundle) {
        getPostcard(path, bundle).navigation(context, getNavCallback());
    }

    /**
     * Activity 间跳转
     *
     * @param context
     * @param path
     * @param requestCode
     */
    public static void gotoActivityForResult(Context context, String path, int requestCode) {
        gotoActivityForResult(context, path, null, requestCode);
    }

    /**
     * Activity 间跳转
     *
     * @param context
     * @param path
     * @param bundle
     * @param requestCode
     */
    public static void gotoActivityForResult(Context context, String path, Bundle bundle, int requestCode) {
        // The context must be an Activity, because the request code can only be delivered through
        // one. Any other Context fails with a ClassCastException.
        getPostcard(path, bundle).navigation((Activity) context, requestCode, getNavCallback());
    }

    /**
     * Activity 间跳转并结束本Activity
     *
     * @param context
     * @param path
     */
    public static void gotoActivityAndFinish(Context context, String path) {
        gotoActivityAndFinish(context, path, null);
    }

    public static void gotoActivityAndFinish(Context context, String path, Bundle bundle) {
        // The caller is finished right after navigation is started from it, so the context must be
        // an Activity for the cast below.
        gotoActivity(context, path, bundle);
        ((Activity) context).finish();
    }

    private static Postcard getPostcard(String path, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path);
        // A null bundle leaves the Postcard without extras; this is how the shorter overloads pass
        // nothing.
        if (bundle != null) {
            postcard.with(bundle);
        }
        return postcard;
    }

    private static NavCallback getNavCallback() {
        // A new callback is made per call; it only logs and does not change the navigation.
        return new NavCallback() {
            @Override
            public void onFound(Postcard postcard) {
                LogUtil.i("onFound: 找到了 ");
            }

            @Override
            public void onLost(Postcard postcard) {
                LogUtil.i("onLost: 找不到了 ");
            }

            @Override
            public void onArrival(Postcard postcard) {
                LogUtil.i("onArrival: 跳转完了 ");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                LogUtil.i("onInterrupt: 被拦截了 ");
            }
        };
    }
}
