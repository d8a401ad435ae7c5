/*
 * SMS code screen for one phone number, which either logs in (type "2") or changes the account's
 * phone (any other type). init reads type, phone and userId from the saved state bundle and starts
 * a 60-second countdown on the resend button. If the permission is granted, it also registers an
 * SMS receiver. Once six digits are entered, the input listener picks loginCode or changePhone,
 * and both read the code from the input when they build the request. onDestroy cancels the
 * countdown and unregisters the receiver, so both are released when the screen closes.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.receiver.SmsReceiver;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.widget.edit.VerifyEditText;

import java.util.HashMap;

/**
 * 短信验证页
 */
public class VerificationCodeActivity extends BaseActivity {
    private TitleView title_view;
    private TextView btn_code;
    private TextView txt_phone;
    private VerifyEditText verifyEditText;

    /**
     * Empty by default; without saved state, type stays "" and so leads to changePhone.
     */
    private String phone = "", type = "", userId = "";
    /**
     * Created lazily in startTimer and reused for later restarts; onDestroy cancels it and sets it
     * back to null.
     */
    private CountDownUtil countDownUtil = null;
    private int recLen;
    /**
     * Non-null only after the permission was granted and the receiver registered; onDestroy uses
     * that to decide whether to unregister it.
     */
    private SmsReceiver smsReceiver;

    @Override
    public int getContentViewId() {
        return R.layout.activity_verification_code;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_code = findViewByIds(R.id.btn_code);
        txt_phone = findViewByIds(R.id.txt_phone);
        verifyEditText = findViewByIds(R.id.verifyEditText);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        title_view.setTitle("短信验证");
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type", "1");
            phone = savedInstanceState.getString("phone", "");
            userId = savedInstanceState.getString("userId","");
        }
        // Spaces are stripped, e.g. "12 34" becomes "1234"; the stripped value is both shown and
        // sent in every request.
        phone = phone.replace(" ", "");
        txt_phone.setText(phone);
        // The countdown starts as soon as the screen opens, so the resend button stays disabled
        // for the first 60 seconds.
        startTimer();

        // Requests the permission at index 8 of PermissionUtils.REQUEST_PERMISSIONS; the receiver
        // is created only if that succeeds.
        PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[8], new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object object, boolean isSuccess) {
                LogUtil.i(object + "........." + isSuccess);
                if (isSuccess) {
                    smsReceiver = new SmsReceiver(new SmsReceiver.OnSmsCatchListener() {
                        // The catch callback is empty, so a caught message does not fill in the
                        // code input.
                        @Override
                        public void onSmsCatch(String message) {

                        }
                    });
                    smsReceiver.setPhoneNumberFilter("phoneNumber");
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    // Listens for the SMS_RECEIVED broadcast; this registration is what onDestroy
                    // undoes.
                    registerReceiver(smsReceiver, filter);
                }
            }
        });
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        btn_code.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                requestCheckCode();
            }
        });
        verifyEditText.setInputCompleteListener(new VerifyEditText.inputCompleteListener() {
            @Override
            public void inputComplete(VerifyEditText et, String content) {
                // Empty input is ignored.
                if (TextUtils.isEmpty(content))
                    return;

                // A request fires only at exactly six characters; type "2" logs in, and any other
                // type, including the default "1", changes the phone.
                if (content.length() == 6) {
                    if (type.equals("2")) {
                        loginCode();
                    } else {
                        changePhone();
                    }
                }
            }
        });
    }

    //开启短信验证码请求
    private void requestCheckCode() {
        // The progress indicator is dismissed in both callbacks.
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);

        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String resp_msg) {
                // The countdown restarts only after a successful send; on failure the button stays
                // usable for another try.
                startTimer();
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
            }

            @Override
            public void onFail(String resp_code, String resp_msg) {
                dismissProgress();
                ToastUtil.showToast(activity, resp_msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the screen started with request code 1002 returns OK, this screen also returns OK
        // and closes.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finishActivity();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled so its callbacks stop changing btn_code after the screen is
        // destroyed.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroy();
    }


    private void startTimer() {
        // Only one CountDownUtil is ever built; later calls restart it through start.
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long secondUntilFinished) {
                    // The button is disabled on every tick and enabled again in onFinish.
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
                    // Shows the remaining seconds followed by "s", e.g. 42 becomes "42s".
                    btn_code.setText(String.format("%ss",secondUntilFinished));
                }

                @Override
                public void onFinish() {
                    btn_code.setEnabled(true);
                    btn_code.setClickable(true);
                    btn_code.setText(R.string.security_code_send);
                }
            });
        }

        // 60000 ms, so the countdown lasts 60 seconds.
        countDownUtil.start(60000L);
    }


    /**
     * 更换手机号
     */
    private void changePhone() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // Sends the code currently in the input along with the stripped phone number.
        params.put("code", verifyEditText.getContent());
        params.put("mobile", phone);

        RequestUtil.getInstance().post(ConfigServer.METHOD_CHANGEPHONE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String resp_msg) {
                dismissProgress();
                showToast(resp_msg);

                // On success, both the saved login phone preference and the app's current
                // UserInfoBean are updated to the new number before the screen returns OK.
                PreferencesUtil.put("sp_key_login_phone", phone);
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setPhone(phone);
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);

                setResult(RESULT_OK);
                finishActivity();
            }

            @Override
            public void onFail(String resp_code, String resp_msg) {
                dismissProgress();
                showToast(resp_msg);
            }
        });
    }

    /**
     * 验证码登录
     */
    private void loginCode() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", verifyEditText.getContent());
        // userType is fixed at "2"; userId is whatever init restored, or "" otherwise.
        params.put("userType", "2");
        params.put("userId", userId);

        // BaseRequestCallBack returns the raw response string, so loginSuccess parses it itself.
        RequestUtil.getInstance().post(ConfigServer.METHOD_MOBILE, params, new BaseRequestCallBack() {
            @Override
            public void onResponse(String response) {
                loginSuccess(response);
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable throwable) {
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    //登录成功
    private void loginSuccess(String response) {
        // Success is detected by the raw text containing "access_token"; otherwise resp_msg is
        // shown when the response has resp_code and that message is not empty, and "登录失败" in every
        // other case.
        if (response.contains("access_token")) {
            //登录成功
            String access_token = OrgJsonUtil.optString(response, "access_token");

            // A new bean replaces the app's current one and holds only the phone, an empty
            // password and the token.
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setPhone(phone);
            userInfoBean.setPassword("");
            userInfoBean.setAccess_token(access_token);
            ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);

            setResult(RESULT_OK);
            // The OK result is set before MainActivity opens and this screen finishes.
            IntentUtil.gotoActivityAndFinish(activity, MainActivity.class);
        } else {
            if (response.contains("resp_code")) {
                String resp_msg = OrgJsonUtil.optString(response, "resp_msg");
                if (!TextUtils.isEmpty(resp_msg)) {
                    showToast(resp_msg);
                } else {
                    showToast("登录失败");
                }
            } else {
                showToast("登录失败");
            }
        }
    }

}
