/*
 * Base for screens that wraps each subclass's layout in a shared template holding a StateLayout.
 * onCreate forces the status bar visible, registers the activity with AppManagerUtil and tints the
 * bar, then onCreateInit applies the system language, inflates the subclass layout into the
 * template, binds ButterKnife and calls the hooks in the order findViews, init, widgetListener. A
 * BroadCastUtil built after that feeds the actions from initFilter into onReceiveBroadCast, which
 * swaps StateLayout views, recreates the activity on a language change or finishes it on app exit.
 * Progress, toast and finish calls are skipped once isDestroy reports true, and onDestroy releases
 * what onCreate acquired.
 */
package com.peldetra.modulecommon.baseclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.interfaces.OnReceiveCallBack;
import com.peldetra.modulecommon.utils.AppManagerUtil;
import com.peldetra.modulecommon.utils.BroadCastUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.loading.LoadingDialogUtil;
import com.peldetra.modulecommon.utils.statusbar.SystemBarTintManager;
import com.peldetra.modulecommon.widget.TitleView;
import com.pribevia.statelayout.StateLayout;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * 项目根Activity
 */
public abstract class BaseActivity extends FragmentActivity implements BaseViewInterface, OnReceiveCallBack, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * 上下文引用
     */
    protected BaseActivity activity;

    /**
     * Created on the first showProgress call and reused after that; onDestroy dismisses it and
     * sets it to null.
     */
    private LoadingDialogUtil loadingDialogUtil;
    /**
     * 父视图的view
     */
    protected View viewParent;
    /**
     * 状态栏颜色布局
     */
    protected SystemBarTintManager tintManager;
    /**
     * butterknife解绑工具类
     */
    protected Unbinder unbinder;
    /**
     * titleView
     */
    protected TitleView titleView;
    /**
     * 广播接收工具类
     */
    protected BroadCastUtil broadCastUtil;
    /**
     * 状态界面
     */
    protected StateLayout stateLayout;

    /**
     * The savedInstanceState passed to onCreate, which is null on a first launch; onStateListener
     * hands it to init.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.v("onCreate" + this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Passing the same value as flag and mask turns on FLAG_FORCE_NOT_FULLSCREEN and leaves
        // the other window flags as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        bundle = savedInstanceState;
        activity = this;
        // Paired with removeActivity in onDestroy, so the manager only holds activities that are
        // still alive.
        AppManagerUtil.getAppManager().addActivity(this);
        /**设置沉浸式状态栏**/
        setStatusBarColorAndAlpha(R.color.title_txt_color, 0);
        // With statusAlpha 0, Lollipop and later compute the bar colour from title_txt_color at
        // alpha 0, while KitKat sets the tint alpha to 255 - 0 = 255.
        onCreateInit();
        // Created after onCreateInit, by which point stateLayout, which onReceiveBroadCast uses,
        // has been assigned.
        broadCastUtil = new BroadCastUtil(activity, this);
    }

    /**
     * 初始化,参数配置
     */
    @Override
    public void onCreateInit() {
        // 设置语言
        switchLanguage();
        // Inflated with no parent, so the layout params of the root are not resolved until addView
        // puts it into the LinearLayout.
        viewParent = initContentView(getContentViewId());
        setContentView(R.layout.activity_base_view);
        // findViewByIds searches the window, so this lookup only works after setContentView has
        // installed the template.
        LinearLayout baseRootView = findViewByIds(R.id.base_root_view);
        stateLayout = findViewByIds(R.id.state_layout);
        baseRootView.addView(viewParent);
        // Binding to viewParent rather than the window fills @BindView fields from the subclass
        // layout before findViews runs.
        unbinder = ButterKnife.bind(this, viewParent);
        // 初始化控件
        findViews();
        // 初始化界面数据
        init(getIntent().getExtras());
        // 控件事件监听
        widgetListener();
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void loginClick() {

            }

            @Override
            public void refreshClick() {
                // Checks connectivity first: with no network it shows a toast and the no-network
                // view and leaves the data alone; with a network it shows content again and then
                // reloads.
                if (!NetWorkUtil.isNetworkAvailable()) {
                    ToastUtil.showToast(activity, "当前网络不可用,请检查网络");
                    stateLayout.showNoNetworkView();
                } else {
                    stateLayout.showContentView();
                    // Refresh reruns init with the launch extras, the same argument used on
                    // first init.
                    init(getIntent().getExtras());
                }
            }
        });
    }

    /**
     * Takes any String event; the text is ignored, and init gets the stored saved-state bundle
     * rather than the intent extras that onCreateInit uses.
     */
    @Subscribe
    public void onStateListener(String lag) {
        init(bundle);
    }

    /**
     * 初始化内容配置
     *
     * @param layoutId
     * @return
     */
    @Override
    public View initContentView(int layoutId) {
        return View.inflate(this, layoutId, null);
    }

    /**
     * 返回模板布局中的相应id
     *
     * @param baseViewId
     * @param <T>
     * @return
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByIds(int baseViewId) {
        View view = findViewById(baseViewId);
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here; a missing id returns null.
        return view == null ? null : (T) view;
    }

    @Override
    public void showProgress() {
        // Defaults to cancelable true with the standard wait message.
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgress(getString(R.string.process_handle_wait), cancelable);
    }

    @Override
    public void showProgress(String processMsg, boolean cancelable) {
        // Skipped after destruction, since a dialog cannot be shown on a dead window.
        if (isDestroy()) {
            return;
        }
        if (loadingDialogUtil == null) {
            loadingDialogUtil = new LoadingDialogUtil(this);

        }
        // A null or empty message falls back to process_handle_wait.
        String s = TextUtils.isEmpty(processMsg) ? getString(R.string.process_handle_wait) : processMsg;
        loadingDialogUtil.showDialog(s, cancelable);
    }

    @Override
    public void dismissProgress() {
        // Dismissal is skipped once destroyed; onDestroy dismisses the dialog itself before it
        // clears the reference.
        if (isDestroy()) {
            return;
        }
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismissDialog();
        }
    }

    @Override
    public void showToast(String content) {
        if (isDestroy()) {
            return;
        }
        ToastUtil.showToast(this, content);
    }

    /**
     * 判断Activity是否销毁
     *
     * @return
     */
    public boolean isDestroy() {
        // isDestroyed exists only from API 17; below that, isFinishing is used, which is already
        // true while the activity is finishing but not yet destroyed.
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        } else {
            return isFinishing();
        }
    }

    /** -------------------------------------------接口相关---------------------------------------**/
    /**
     * 初始化广播过滤器
     *
     * @return
     */
    @Override
    public IntentFilter initFilter() {
        // CONNECTIVITY_ACTION is registered, but onReceiveBroadCast has no branch for it, so it
        // has no effect there.
        IntentFilter filter = new IntentFilter();
        filter.addAction(CommonConstant.ACTION_CHANGE_LANGUAGE);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(CommonConstant.ACTION_APP_EXIT);
        filter.addAction(CommonConstant.ACTION_NO_NETWORK);
        filter.addAction(CommonConstant.ACTION_NETWORK);
        filter.addAction(CommonConstant.ACTION_REQUEST_TIME_OUT);
        return filter;
    }

    /**
     * 接收广播事件
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // A null intent or an empty action is ignored, so the equals calls below never see a null
        // action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (intent.getAction().equals(CommonConstant.ACTION_CHANGE_LANGUAGE)) {// 语言切换
            // Recreating runs onCreate again, where switchLanguage applies the new locale before
            // the layout is inflated.
            recreate();// 重建activity
        } else if (intent.getAction().equals(CommonConstant.ACTION_APP_EXIT)) {// app退出
            finishActivity();
        } else if (intent.getAction().equals(CommonConstant.ACTION_NO_NETWORK)) {// 无网络
            // These three branches only swap the StateLayout view and do not call init again; a
            // reload comes from the refresh button.
            stateLayout.showNoNetworkView();
        } else if (intent.getAction().equals(CommonConstant.ACTION_REQUEST_TIME_OUT)) {// 请求超时
            stateLayout.showTimeoutView();
        } else if (intent.getAction().equals(CommonConstant.ACTION_NETWORK)) {// 有网络
            stateLayout.showContentView();
        }
    }

    /**
     * 修改状态栏背景颜色和状态栏透明度
     *
     * @param colorId     颜色id
     * @param statusAlpha 状态栏透明度
     */
    public void setStatusBarColorAndAlpha(int colorId, @IntRange(from = 0, to = 255) int statusAlpha) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // LAYOUT_FULLSCREEN lets the content draw under the status bar, whose colour is set
            // next.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(Integer.MIN_VALUE);
            //设置状态栏颜色
            window.setStatusBarColor(OtherUtils.getInstance().calculateColor(getResources().getColor(colorId), statusAlpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4到5.0
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Created only on the first KitKat call; later calls reuse it and only change the
            // colour and alpha.
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
            }
            tintManager.setStatusBarTintResource(colorId);//通知栏所需颜色
            // The tint alpha is the inverse of statusAlpha: for example, 0 gives 255 and 255 gives
            // 0.
            tintManager.setStatusBarAlpha(255 - statusAlpha);//透明度
        }

        //白色背景时状态栏字体用黑色
        if (getResources().getColor(colorId) == Color.WHITE) {
            setStatusBarTextColor(true);
        }
    }

    /**
     * 设置状态栏字体颜色
     *
     * @param isBlack true字体为黑色，false字体为白色
     */
    @SuppressLint("InlinedApi")
    public void setStatusBarTextColor(boolean isBlack) {
        // Below Android 6.0 the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            if (isBlack) {
                // setSystemUiVisibility replaces the whole flag set, so flags set earlier, such as
                // the layout flags from setStatusBarColorAndAlpha, are dropped here.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * 设置语言
     */
    protected void switchLanguage() {
        if (isDestroy()) {
            return;
        }
        // 获取系统语言
        String language = SystemUtil.getSystemLanguage();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Any language starting with "zh", a Taiwan or Hong Kong code included, is mapped to
        // simplified Chinese; one starting with "en" becomes plain English, and any other string
        // is used whole as the language of a new Locale.
        if (language.startsWith("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.startsWith("en")) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = new Locale(language);
        }

        DisplayMetrics dm = resources.getDisplayMetrics();
        // The configuration object from the resources is changed in place and then pushed back,
        // which affects later resource lookups through these resources.
        resources.updateConfiguration(config, dm);
    }

    public void finishActivity() {
        if (isDestroy()) {
            return;
        }
        // Guarded like the other calls, so a second finish request after destruction does nothing.
        IntentUtil.finish(this);
    }

    @Override
    protected void onStart() {
        LogUtil.v("onStart====>>" + this.getClass().getCanonicalName());
        super.onStart();
    }

    @Override
    protected void onResume() {
        LogUtil.v("onResume====>>" + this.getClass().getSimpleName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.v("onPause====>>" + this.getLocalClassName());
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Cancels this activity's toast and hides the keyboard on the content view, so neither
        // outlives a screen that is no longer visible.
        ToastUtil.cancelToast(this);
        KeyboardUtil.hideKeyBord(viewParent);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases run in this order: views are unbound, the dialog is dismissed and the receiver
        // is torn down, then the references are cleared.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (loadingDialogUtil != null) {
            loadingDialogUtil.dismissDialog();
            loadingDialogUtil = null;
        }
        if (broadCastUtil != null) {
            broadCastUtil.onDestroy();
            broadCastUtil = null;
        }
        viewParent = null;
        tintManager = null;
        titleView = null;
        // Cleared references mean subclass code that runs after onDestroy sees null activity,
        // viewParent and titleView.
        activity = null;
        try {
            // Wrapped so that a failure to remove the activity or to cancel its requests is only
            // printed and super.onDestroy still runs.
            AppManagerUtil.getAppManager().removeActivity(this);
            // Cancels the requests filed under this class's full name.
            RequestManagerUtil.getRequestManager().cancelAll(getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, undefined included, is logged as landscape.
        String s = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? "竖屏" : "横屏";
        LogUtil.v("onConfigurationChanged..." + s);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed here, so onKeyDown and onBackPressed are not reached for it;
        // only the first ACTION_DOWN without repeats finishes, so holding the key finishes once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 按返回键
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                finishActivity();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A request that returns empty arrays, as when it is interrupted, is not passed on to
        // PermissionUtils.
        if (permissions.length > 0 && grantResults.length > 0) {
            PermissionUtils.getInstance().requestPermissionsResult(permissions, grantResults, requestCode);
        }
    }

    public TitleView getTitleView() {
        // Looks up the view tagged "TitleView" inside the content view on the first call and
        // caches it; it returns null if there is no such view or after onDestroy.
        if (titleView == null && viewParent != null) {
            titleView = viewParent.findViewWithTag("TitleView");
        }
        return titleView;
    }

    /**
     * Gets the intent extras on first init and on refresh, or the saved-state bundle from
     * onStateListener; either may be null.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * Layout resource that is inflated and added under base_root_view in the template.
     */
    protected abstract int getContentViewId();

    /**
     * Runs after ButterKnife binding and before init.
     */
    protected abstract void findViews();

    /**
     * Called last in onCreateInit, after init has filled in the screen.
     */
    protected abstract void widgetListener();
}
