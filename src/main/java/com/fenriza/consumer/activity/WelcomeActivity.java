/*
 * Runs a splash countdown, then routes the user. Stored user info with an access token goes to
 * MainActivity; otherwise the user goes to LoginActivity, plus LoadingActivity once per app
 * version. The skip button cancels the timer and routes at once. onFinish ignores a cancelled
 * timer, so routing happens only once. Back finishes the screen without routing, and JPush follows
 * the resume and pause lifecycle.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.fenriza.consumer.App;
import com.fenriza.consumer.R;

public class WelcomeActivity extends BaseActivity {
    private Button btn_finish;  //跳过
    /**
     * A null value means no timer is running or it was cancelled; onFinish checks this before
     * routing.
     */
    private CountDownUtil countDownUtil = null;


    @Override
    public int getContentViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void findViews() {
        btn_finish = findViewByIds(R.id.btn_finish);
        // The skip button starts hidden; onTick still updates its text.
        btn_finish.setVisibility(View.GONE);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        //设置状态栏透明
        setStatusBarColorAndAlpha(R.color.transparent, 0);
        LogUtil.i(App.getInstance().getAppContext().getPackageName());
        startTimer();
    }

    @Override
    public void widgetListener() {
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is cancelled and cleared before routing, so any onFinish that fires
                // afterwards returns early.
                if (countDownUtil != null) {
                    countDownUtil.cancel();
                    countDownUtil = null;
                }
                getLoginInfo();
            }
        });
    }

    /**
     * 销毁时取消计时器
     **/
    @Override
    public void onDestroy() {
        // Cancelling on destroy stops later ticks from touching the button of a destroyed screen.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        super.onDestroy();
    }


    /**
     * 启动计时器
     */
    private void startTimer() {
        // An existing timer is reused rather than replaced.
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long secondUntilFinished) {
                    // For example, a tick with 3 seconds left shows "跳过3s".
                    btn_finish.setText(String.format("跳过%ss", secondUntilFinished));
                }

                @Override
                public void onFinish() {
                    if (countDownUtil == null) {
                        return;
                    }

                    getLoginInfo();
                }
            });
        }
        countDownUtil.start(1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The JPush resume and pause calls mirror this activity's lifecycle.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    /**
     * 获取登陆的本地信息
     */
    private void getLoginInfo() {
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // The user counts as logged in only when user info exists and its access token is
        // non-empty.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getAccess_token())) {
            //直接进入
            IntentUtil.gotoActivityAndFinish(this, MainActivity.class);
        } else {
            //重新登录
            IntentUtil.gotoActivityAndFinish(this, LoginActivity.class);
            // Runs after LoginActivity has been started, so LoadingActivity opens on top of it.
            showHelp();
        }
    }

    private void showHelp() {
        // On first launch the stored value is "0", which differs from the current version name.
        // LoadingActivity then opens and the name is saved, so later launches of the same version
        // skip it.
        String version = (String) PreferencesUtil.get("sp_key_version", "0");
        if (!version.equals(SystemUtil.getAppVersionName())) {
            PreferencesUtil.put("sp_key_version", SystemUtil.getAppVersionName());
            IntentUtil.gotoActivity(this, LoadingActivity.class);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed. Only the first down event finishes the screen, while repeats
        // and up events are swallowed, and default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
