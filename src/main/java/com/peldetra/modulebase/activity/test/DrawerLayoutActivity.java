/*
 * Runs a navigation drawer whose menu items either switch among five fragments that share one
 * container or start other screens. initFragment creates the fragments in a fixed order and adds
 * them all, tagged by class name. switchView hides every fragment and shows one by its index, so
 * each index in the click handlers must match that list order. The drawer listener keeps isOpen
 * current, and the back-key handler reads it to close the drawer first or else to require two
 * presses before finishing. An event listener is registered in onCreate and removed in onDestroy;
 * it writes text from messages whose what is 1000 into a TextView.
 */
package com.peldetra.modulebase.activity.test;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.VideoPlayActivity;
import com.peldetra.modulebase.activity.test.mvp.activity.MvpTestActivity;
import com.peldetra.modulebase.activity.test.mvp.fragment.MvpTestFragment;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.eventbus.OnEvent;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayoutActivity extends BaseActivity {

    /**
     * Set only by the drawer listener, so it changes when the drawer finishes opening or closing,
     * not when openDrawer or closeDrawers is called.
     */
    private boolean isOpen = false;

    private DrawerLayout drawerlayout;
    public TitleView titleview;

    private TestFragment testFragment = null;
    private TestDialogFragment testDialogFragment = null;
    private TestDBFragment testDBFragment = null;
    private TestKeyBoardFragment testKeyBoardFragment = null;
    private MvpTestFragment mvpTestFragment = null;
    /**
     * Position in this list is the index that switchView takes: 0 TestFragment, 1
     * TestDialogFragment, 2 TestDBFragment, 3 TestKeyBoardFragment, 4 MvpTestFragment.
     */
    private List<Fragment> listFragments = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_draw_layout;
    }

    @Override
    public void findViews() {
        drawerlayout = findViewById(R.id.drawer_layout);
        drawerlayout.setScrimColor(getResources().getColor(R.color.black_30));
        titleview = findViewById(R.id.title_view);
        titleview.setTranslucentStatus();
    }

    @Override
    public void setStatusBarColorAndAlpha(int colorResId, @IntRange(from = 0, to = 255) int alpha) {
        // Ignores the requested colorResId and always uses transparent, keeping only the caller's
        // alpha, so the status bar stays see-through over the translucent title view.
        super.setStatusBarColorAndAlpha(R.color.transparent, alpha);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleview.setTitle("首页");
        initFragment();
    }

    @Override
    public void widgetListener() {
        titleview.setRightBtnTxt("open", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerlayout.openDrawer(GravityCompat.START);
            }
        });
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        findViewById(R.id.item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                switchView(0);
                titleview.setTitle("TestFragment");
            }
        });
        findViewById(R.id.item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                switchView(1);
                titleview.setTitle("TestDialogFragment");
            }
        });
        findViewById(R.id.item3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                switchView(2);
                titleview.setTitle("TestDBFragment");
            }
        });
        // This item maps to index 3, the keyboard fragment; the index follows list order, not the
        // item id.
        findViewById(R.id.item5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                switchView(3);
                titleview.setTitle("TestKeyBoardFragment");
            }
        });
        findViewById(R.id.item6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                switchView(4);
                titleview.setTitle("MvpTestFragment");
            }
        });
        findViewById(R.id.item7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                // Starts a separate screen instead of switching fragments, so the title is left
                // unchanged.
                IntentUtil.gotoActivity(activity, MvpTestActivity.class);
            }
        });
        findViewById(R.id.item8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                // Posted before the navigation, so the event exists before the next activity
                // starts.
                EventBusUtils.postSticky(EventBusUtils.getEvent(1001, "TestRetrofitActivity"));
                IntentUtil.gotoActivity(activity, TestRetrofitActivity.class);
            }
        });
        findViewById(R.id.item9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerlayout.closeDrawers();
                EventBusUtils.postSticky(EventBusUtils.getEvent(1001, "TestRetrofitActivity"));
                IntentUtil.gotoActivity(activity, VideoPlayActivity.class);
            }
        });
    }

    private void initFragment() {
        Bundle bundle = new Bundle();
        // Only testFragment receives this argument bundle; the other fragments are created without
        // arguments.
        bundle.putString(ConstantKey.INTENT_KEY_TYPE, "type");
        testFragment = new TestFragment();
        testFragment.setArguments(bundle);
        testDBFragment = new TestDBFragment();
        testDialogFragment = new TestDialogFragment();
        testKeyBoardFragment = new TestKeyBoardFragment();
        mvpTestFragment = new MvpTestFragment();

        listFragments.add(testFragment);
        listFragments.add(testDialogFragment);
        listFragments.add(testDBFragment);
        listFragments.add(testKeyBoardFragment);
        listFragments.add(mvpTestFragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < listFragments.size(); i++) {
            // Tags use the class name, so each of the five fragments needs a distinct class for
            // the lookup below to find the right one.
            String tag = listFragments.get(i).getClass().getName();
            Fragment restored = getSupportFragmentManager().findFragmentByTag(tag);
            // After the activity is recreated, the fragment manager may already hold fragments
            // under these tags; removing them before adding fresh instances keeps stale copies out
            // of view_parent.
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(R.id.view_parent, listFragments.get(i), tag);
        }
        // commit is asynchronous; the switchView transaction that follows runs after this one, so
        // every fragment is added before the hide and show calls take effect.
        transaction.commit();

        switchView(0);
    }

    private void switchView(int i) {
        // An out-of-range index or a failed transaction is only printed, leaving whichever
        // fragment was showing in place.
        try {
            // Skips a redundant transaction when the target is already showing. Right after
            // initFragment nothing is visible yet, so the first call goes through.
            if (listFragments.get(i).isVisible()) {
                return;
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (int j = 0; j < listFragments.size(); j++) {
                LogUtil.i(listFragments.get(j).isVisible() + "...");
                // Hiding every fragment, the target included, before showing the target leaves
                // exactly one fragment visible.
                transaction.hide(listFragments.get(j));
            }
            transaction.show(listFragments.get(i));
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts at 0, so the first back press always exceeds the two-second window and shows the hint
     * instead of exiting.
     */
    private long exitTime = 0L;

    /**
     * 按两次退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returns true for both the down and up events of BACK, so the default back handling never
        // runs and this method alone decides what happens.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 按下的如果是BACK，同时没有重复
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                if (isOpen) {
                    drawerlayout.closeDrawers();
                } else {
                    // Example: a press at time t shows the toast and sets exitTime to t; a second
                    // press at t+1500 ms gives 1500, which is not above 2000, so the activity
                    // finishes; a press at t+2500 ms shows the toast again and restarts the
                    // window.
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        ToastUtil.showToast(activity, getString(R.string.tips_exit_time));
                        exitTime = System.currentTimeMillis();
                    } else {
                        finishActivity();
                    }
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and removed in onDestroy, so events reach this listener
        // only while the activity exists.
        EventBusUtils.register(onEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(onEvent);
    }

    public OnEvent onEvent = new OnEvent() {
        @Override
        public void onEvent(Message event) {
            LogUtil.e("onReceived: " + Thread.currentThread().getName());
            // The view is looked up again on each event; for a message whose what is 1000, obj
            // must be a String or the cast throws.
            TextView txt_name = findViewByIds(R.id.txt_name);
            if (event.what == 1000) {
                txt_name.setText((String) event.obj);
            }
        }
    };
}
