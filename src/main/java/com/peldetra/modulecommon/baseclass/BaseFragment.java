/*
 * Base for fragments whose content view is built in onCreate, not in onCreateView. onCreate
 * registers with EventBus, applies the system language, inflates the layout, binds ButterKnife,
 * runs findViews, init(getArguments()) and widgetListener, then creates a BroadCastUtil. Each
 * onCreateView call wraps that same content view in a new template with a CustomStateLayout.
 * Progress and toasts are sent to the host when it is a BaseActivity. A String EventBus event
 * "重新加载" reloads data, and onDestroy unregisters and releases in reverse.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.interfaces.OnReceiveCallBack;
import com.peldetra.modulecommon.utils.BroadCastUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.statusbar.SystemBarTintManager;
import com.peldetra.modulecommon.widget.CustomStateLayout;
import com.peldetra.modulecommon.widget.TitleView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 项目根Fragment
 */
public abstract class BaseFragment extends Fragment implements BaseViewInterface, OnReceiveCallBack {

    /**
     * 父视图的view
     */
    protected View viewParent;
    /**
     * 上下文引用
     */
    protected FragmentActivity activity;
    /**
     * butterknife解绑工具类
     */
    protected Unbinder unbinder;
    /**
     * 状态栏颜色布局
     */
    protected SystemBarTintManager tintManager;
    /**
     * 状态界面
     */
    protected CustomStateLayout stateLayout;
    /**
     * titleView
     */
    protected TitleView titleView;
    /**
     * 广播接收工具类
     */
    protected BroadCastUtil broadCastUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs at least one @Subscribe method, which onStateClick provides;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        activity = getActivity();
        // Runs before onCreateView, so findViews and init run while stateLayout is still null and
        // must not use it.
        onCreateInit();
        // Built from getActivity after onCreateInit, with this fragment as the callback for the
        // actions from initFilter.
        broadCastUtil = new BroadCastUtil(getActivity(), this);
    }

    /**
     * 初始化界面配置
     */
    @Override
    public void onCreateInit() {
        // 设置语言
        switchLanguage();
        // Inflated once for each fragment instance and reused on each later onCreateView, so view
        // state set in init survives view recreation.
        viewParent = initContentView(getContentViewId());
        // 根据view对象绑定ButterKnife
        unbinder = ButterKnife.bind(this, viewParent);
        // 初始化控件
        findViews();
        // 初始化界面数据
        init(getArguments());
        // 控件事件监听
        widgetListener();
    }

    /**
     * The content view may still hang in an old template from an earlier call; a view that already
     * has a parent cannot be added again, so it is removed first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept from the latest view creation.
        this.savedInstanceState = savedInstanceState;
        LogUtil.v("onCreateView");
        // 内容视图已有父布局时先移除
        if (viewParent.getParent() != null) {
            ((ViewGroup) viewParent.getParent()).removeView(viewParent);
        }
        // A new template is inflated on each call, so stateLayout and baseRootView always point to
        // the latest one.
        View view = View.inflate(getActivity(), R.layout.fragment_base_view, null);
        baseRootView = view.findViewById(R.id.base_root_view);
        stateLayout = view.findViewById(R.id.state_layout);
        baseRootView.addView(viewParent);
        return view;
    }

    /**初始化内容配置**/
    @Override
    public View initContentView(int layoutId) {
        return View.inflate(getActivity(), layoutId, null);
    }

    /**
     * 返回其中的相应id
     *
     * @param baseViewId
     * @param <T>
     * @return
     */
    @Override
    public <T extends View> T findViewByIds(int baseViewId) {
        // Searches only the content view, so ids in the template, such as state_layout, are not
        // found here.
        T view = viewParent.findViewById(baseViewId);
        return view == null ? null : (T) view;
    }

    @Override
    public void showProgress() {
        // Same chain as in BaseActivity: cancelable true with the default message.
        showProgress(true);
    }

    @Override
    public void showProgress(boolean cancelable) {
        showProgress(getString(R.string.process_handle_wait), cancelable);
    }

    @Override
    public void showProgress(String processMsg, boolean cancelable) {
        // Detached fragments do nothing.
        if (getActivity() == null) {
            return;
        }
        // Hosts that are not a BaseActivity show no progress dialog.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(processMsg, cancelable);
        }
    }

    @Override
    public void dismissProgress() {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgress();
        }
    }

    @Override
    public void showToast(String content) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showToast(content);
        } else {
            // Toasts fall back to ToastUtil when the host has no BaseActivity helpers.
            ToastUtil.showToast(getActivity(), content);
        }
    }

    /**************************************** 接口相关 ****************************/

    /**
     * 初始化广播过滤器
     *
     * @return
     */
    @Override
    public IntentFilter initFilter() {
        // Unlike BaseActivity's filter, this one has no language-change or app-exit actions, and
        // CONNECTIVITY_ACTION has no branch in onReceiveBroadCast.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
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
        // Null intents and empty actions are ignored; the rest only change which StateLayout view
        // is shown.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        if (intent.getAction().equals(CommonConstant.ACTION_NO_NETWORK)) {
            stateLayout.showNoNetworkView();
        } else if (intent.getAction().equals(CommonConstant.ACTION_REQUEST_TIME_OUT)) {
            stateLayout.showTimeoutView();
        } else if (intent.getAction().equals(CommonConstant.ACTION_NETWORK)) {
            stateLayout.showContentView();
        }
    }

    /**
     * 隐藏软键盘
     *
     * @param view
     */
    protected void hideInputKeyboard(View view) {
        // Uses the activity field, so it must be called between onCreate and onDestroy, while the
        // field is set.
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * 显示软键盘
     *
     * @param view
     */
    protected void showInputKeyboard(View view) {

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 request the keyboard with no extra options.
        imm.showSoftInput(view, 0);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        LogUtil.v("onAttach====>>" + this.getClass().getName());
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        LogUtil.v("onViewCreated====>>" + this.getClass().getName());
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtil.v("onActivityCreated====>>" + this.getClass().getName());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        LogUtil.v("onStart====>>" + this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onResume() {
        LogUtil.v("onResume====>>" + this.getClass().getName());
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called on show and hide transactions; it only logs.
        if (!hidden) {
            LogUtil.v("可见" + this.getClass().getSimpleName());
        } else {
            LogUtil.v("不可见" + this.getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        LogUtil.v("onPause====>>" + this.getClass().getName());
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtil.v("onStop====>>" + this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.v("onDestroyView====>>" + this.getClass().getName());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.v("onDestroy====>>" + this.getClass().getName());
        // Mirrors onCreate: unbinding, receiver teardown, clearing references, EventBus
        // unregistration and request cancellation.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        if (broadCastUtil != null) {
            broadCastUtil.onDestroy();
            broadCastUtil = null;
        }
        viewParent = null;
        titleView = null;
        activity = null;
        EventBus.getDefault().unregister(this);
        // Cancels requests filed under this fragment's full class name.
        RequestManagerUtil.getRequestManager().cancelAll(getClass().getName());
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * 设置语言
     */
    protected void switchLanguage() {
        // getResources needs an attached fragment, so a detached one returns early.
        if (getActivity() == null) {
            return;
        }
        // 获取系统语言
        String language = SystemUtil.getSystemLanguage();
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        // Same mapping as BaseActivity: "zh"-prefixed languages become simplified Chinese, "en"
        // becomes English, and any other string becomes a new Locale.
        if (language.startsWith("zh")) {
            config.locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.startsWith("en")) {
            config.locale = Locale.ENGLISH;
        } else {
            config.locale = new Locale(language);
        }

        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(config, dm);
    }


    public TitleView getTitleView() {
        // Cached after the first lookup of the "TitleView" tag in the content view; null if there
        // is none or after onDestroy.
        if (titleView == null && viewParent != null) {
            titleView = viewParent.findViewWithTag("TitleView");
        }
        return titleView;
    }

    /**
     * 修改状态栏背景颜色和状态栏透明度
     *
     * @param colorId     颜色id
     * @param statusAlpha 状态栏透明度
     */
    public void setStatusBarColorAndAlpha(int colorId, @IntRange(from = 0, to = 255) int statusAlpha) {
        // getActivity is not null-checked here, so callers must only use this while the fragment
        // is attached.
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(Integer.MIN_VALUE);
            //设置状态栏颜色
            window.setStatusBarColor(OtherUtils.getInstance().calculateColor(getResources().getColor(colorId), statusAlpha));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4到5.0
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(getActivity());
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setNavigationBarTintEnabled(true);
            }
            tintManager.setStatusBarTintResource(colorId);//通知栏所需颜色
            // The tint alpha is the inverse of statusAlpha: 0 gives 255 and 255 gives 0.
            tintManager.setStatusBarAlpha(255 - statusAlpha);//透明度
        }

        //白色背景时状态栏字体用黑色
        if (getResources().getColor(colorId) == Color.WHITE) {
            // Only exact opaque white switches to dark status bar text.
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
        // Below Android 6.0 nothing happens; from 6.0 on the whole system UI flag set of the host
        // window is replaced.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0
            if (isBlack) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * 状态页面点击
     *
     * @param lag
     */
    @Subscribe
    public void onStateClick(String lag) {
        // Every live BaseFragment is registered, so each one gets this event; only the exact text
        // "重新加载" acts, and other String events are ignored.
        if (lag.equals("重新加载")) {
            if (!NetWorkUtil.isNetworkAvailable()) {
                stateLayout.showNoNetworkView();
            } else {
                stateLayout.showContentView();
                // Reloads with the fragment arguments, the same input as the first init.
                init(getArguments());
            }
        }
    }

    /**
     * Receives getArguments(), which may be null.
     */
    protected abstract void init(Bundle savedInstanceState);

    protected abstract int getContentViewId();

    /**
     * Called after ButterKnife binding and before init, while the template and stateLayout do not
     * exist yet.
     */
    protected abstract void findViews();

    protected abstract void widgetListener();

    private Bundle savedInstanceState;
    /**
     * LinearLayout in the latest template that holds the content view; onCreateView replaces it on
     * each call.
     */
    private LinearLayout baseRootView;
}
