/*
 * Builds a minimal BaseActivity subclass and drives its StateLayout with broadcasts and retry
 * clicks. After each step it checks which single child is visible. The network is switched off and
 * on through the shadow ConnectivityManager between the retries, so the steps only work in this
 * order. The order is: broadcasts, offline retry from the timeout view, online retry from the
 * no-network view, then a no-network/network pair.
 */
package com.peldetra.modulecommon.baseclass;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.pribevia.statelayout.StateLayout;
import com.pribevia.statelayout.helper.ViewHelper;
import com.pribevia.statelayout.holder.NoNetworkViewHolder;
import com.pribevia.statelayout.holder.TimeOutViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * BaseActivity's state layout: the network/timeout broadcasts switch it to the state views, and the
 * retry button reloads only when the network is available.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleCommonApplication.class)
public class BaseActivityStateTest {

    /**
     * The smallest BaseActivity: a fixed layout, no views or listeners, and a count of init calls
     * that shows when a retry reloads.
     */
    public static class TestActivity extends BaseActivity {
        int initCount;

        @Override
        protected void init(Bundle savedInstanceState) {
            // setup() calls this once; each reload adds one.
            initCount++;
        }

        @Override
        protected int getContentViewId() {
            return R.layout.rv_empty;
        }

        @Override
        protected void findViews() {
        }

        @Override
        protected void widgetListener() {
        }
    }

    /**
     * The only visible child of the state layout.
     */
    private static View shown(StateLayout stateLayout) {
        // The assertion in the loop fails as soon as a second visible child appears, so each call
        // also checks that only one state is shown. It returns null when none is visible.
        View shown = null;
        for (int i = 0; i < stateLayout.getChildCount(); i++) {
            View child = stateLayout.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                assertEquals("only one child is visible", null, shown);
                shown = child;
            }
        }
        return shown;
    }

    /**
     * sendBroadcast is delivered through the main looper, so idling it runs the receiver before
     * the caller looks at the layout.
     */
    private static void broadcast(Context context, String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void broadcastsSwitchStateViewsAndRetryReloads() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        StateLayout stateLayout = activity.findViewById(R.id.state_layout);
        View content = activity.findViewById(R.id.base_root_view);
        // At start the content is shown, and setup has run init once.
        assertEquals(content, shown(stateLayout));
        assertEquals(1, activity.initCount);

        broadcast(activity, CommonConstant.ACTION_NO_NETWORK);
        View noNetwork = shown(stateLayout);
        // The state views are told apart by the holder object kept in their tag.
        assertTrue(noNetwork.getTag() instanceof NoNetworkViewHolder);
        // The tip text is read through the library's ViewHelper for the NOT_NETWORK type.
        assertEquals("网络不可用，请检查网络设置",
                new ViewHelper().getTvTip(ViewHelper.NOT_NETWORK, noNetwork).getText().toString());

        broadcast(activity, CommonConstant.ACTION_REQUEST_TIME_OUT);
        View timeOut = shown(stateLayout);
        assertTrue(timeOut.getTag() instanceof TimeOutViewHolder);

        // retry while offline: stays on the no-network view, with a toast, and does not reload
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so the online retry can restore it.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the device count as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        timeOut.findViewById(com.pribevia.statelayout.R.id.tv_retry).performClick();
        assertEquals(noNetwork, shown(stateLayout));
        assertEquals("当前网络不可用,请检查网络", ShadowToast.getTextOfLatestToast());
        // The offline retry did not call init again.
        assertEquals(1, activity.initCount);

        // retry online: back to the content, init runs again
        shadowOf(cm).setActiveNetworkInfo(online);
        // The offline retry left the no-network view showing, so its own retry button is used
        // here.
        noNetwork.findViewById(com.pribevia.statelayout.R.id.tv_retry).performClick();
        assertEquals(content, shown(stateLayout));
        // Back online, the retry shows the content and calls init a second time.
        assertEquals(2, activity.initCount);

        broadcast(activity, CommonConstant.ACTION_NO_NETWORK);
        // ACTION_NETWORK after ACTION_NO_NETWORK brings the content back without any retry click.
        broadcast(activity, CommonConstant.ACTION_NETWORK);
        assertEquals(content, shown(stateLayout));
    }
}
