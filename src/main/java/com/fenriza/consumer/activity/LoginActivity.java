/*
 * Runs a login screen that signs in by SMS code, by password or through WeChat, and has a
 * debug-only panel that resets the server address. findViews must run before init and
 * widgetListener, because both use the views it looks up. Text watchers on the account and
 * password fields re-run verifyCodeLogin and verifyPassLogin. These strip the typed phone into the
 * shared phoneNum field and switch the two login buttons between enabled and greyed. Each login
 * path sends its parameters through RequestUtil and passes the reply to loginSuccess. When the
 * reply carries an access_token, loginSuccess stores a UserInfoBean and moves on to MainActivity.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.ResponseBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.authwx.AuthWeChatUtil;
import com.peldetra.modulebase.utils.authwx.OnAuthCallBack;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleViewWhite;
import com.fenriza.consumer.BuildConfig;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.EncryptUtils;
import com.fenriza.consumer.utils.TextWatcherFormat;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

    private TitleViewWhite title_view;

    private LinearLayout change_ip_address;
    private Button btn_pass_login;
    private Button btn_code_login;
    private EditText edit_account;
    private EditText edit_password;
    private ImageView img_see;
    private TextView txt_agreement;
    private TextView txt_privacy;
    private TextView register_cb;
    private ImageView img_portrait;
    private ImageView img_wx;

    private LinearLayout layout_code;
    private EditText edit_code;
    private TextView btn_code;
    private LinearLayout layout_password;
    /**
     * True while the password is masked. img_see flips it, and it also controls what the delete
     * key does in the password field.
     */
    private boolean isHidden = true;
    /**
     * Digits-only phone number shared by every request. The verify methods rewrite it on each
     * account edit and the send-code click rewrites it too. loginWx clears it to "" on success so
     * that no phone is stored.
     */
    private String phoneNum = "";

    /**
     * Filled in asynchronously by agreement() and privacy(). Both stay null until their reply
     * arrives, and stay null if the request fails, because onFail leaves them untouched.
     */
    private String agreement;
    private String privacy;

    /**
     * Created lazily by startTimer and reused on each later send. onDestroy cancels it and sets it
     * back to null.
     */
    private CountDownUtil countDownUtil = null;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView txt_zone;

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void findViews() {
        // Only writes to the log whether font_white resolves to exactly Color.WHITE. Nothing else
        // reads the result.
        LogUtil.i((getResources().getColor(R.color.font_white) == Color.WHITE) + "");

        title_view = findViewByIds(R.id.title_view);
        change_ip_address = findViewByIds(R.id.change_ip_address);
        btn_pass_login = findViewByIds(R.id.btn_pass_login);
        btn_code_login = findViewByIds(R.id.btn_code_login);
        edit_account = findViewByIds(R.id.edit_account);
        edit_password = findViewByIds(R.id.edit_password);
        img_see = findViewByIds(R.id.img_see);
        txt_agreement = findViewByIds(R.id.txt_agreement);
        txt_privacy = findViewByIds(R.id.txt_privacy);
        register_cb = findViewByIds(R.id.register_cb);
        img_portrait = findViewByIds(R.id.img_portrait);
        img_wx = findViewByIds(R.id.img_wx);

        layout_password = findViewByIds(R.id.layout_password);
        layout_code = findViewByIds(R.id.layout_code);
        edit_code = findViewByIds(R.id.edit_code);
        btn_code = findViewByIds(R.id.btn_code);
        text1 = findViewByIds(R.id.text1);
        text2 = findViewByIds(R.id.text2);
        text3 = findViewByIds(R.id.text3);
        text4 = findViewByIds(R.id.text4);
        text5 = findViewByIds(R.id.text5);
        text6 = findViewByIds(R.id.text6);
        txt_zone = findViewByIds(R.id.txt_zone);

        // Every reader of this field removes spaces before checking the length, so input shown as
        // "131 2345 6789" still counts as the 11 digits "13123456789".
        TextWatcherFormat.phoneFormat(edit_account);

        // The password is capped at 18 characters and the SMS code at 6. The emoji filter applies
        // to both fields.
        edit_password.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new EmojiInputFilter()});
        edit_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new EmojiInputFilter()});
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Prefills the stored login phone. The verify calls below then set the initial button
        // state for that text without waiting for any edit.
        String phone = ModuleBaseApplication.getInstance().getLoginPhone();
        edit_account.setText(phone);
        agreement();
        privacy();

        verifyCodeLogin();
        verifyPassLogin();
    }

    @Override
    public void widgetListener() {
        // 登录方式布局切换
        title_view.setRightBtnTxt(StringUtil.makeColorText(getString(R.string.activity_login5), "#666666"), new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // Each tap swaps which of the two layouts is visible. The right-hand title label
                // alternates between activity_login10 and activity_login5 to match.
                if (layout_code.getVisibility() == View.VISIBLE) {
                    layout_code.setVisibility(View.GONE);
                    layout_password.setVisibility(View.VISIBLE);
                    title_view.setRightBtnTxt(StringUtil.makeColorText(getString(R.string.activity_login10), "#666666"));
                } else {
                    title_view.setRightBtnTxt(StringUtil.makeColorText(getString(R.string.activity_login5), "#666666"));
                    layout_code.setVisibility(View.VISIBLE);
                    layout_password.setVisibility(View.GONE);
                }
            }
        });
        // The account field feeds both buttons, since both depend on an 11-digit number. The
        // password watcher below refreshes only the password button.
        edit_account.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                verifyCodeLogin();
                verifyPassLogin();
            }
        });

        edit_password.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                verifyPassLogin();
            }
        });

        txt_zone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
            }
        });

        // Shows the server panel only in debug builds. Returning true consumes the long press in
        // every build.
        img_portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (BuildConfig.DEBUG) {
                    change_ip_address.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // text1 to text6 all do the same thing: hide the panel and write getBaseUrl() into the
        // static ConfigServer.SERVER_API_URL, which every later request reads.
        text1.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                change_ip_address.setVisibility(View.GONE);
                ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
            }
        });
        text2.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                change_ip_address.setVisibility(View.GONE);
                ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
            }
        });
        text3.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                change_ip_address.setVisibility(View.GONE);
                ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
            }
        });
        text4.setOnClickListener(view -> {
            change_ip_address.setVisibility(View.GONE);
            ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
        });
        text5.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                change_ip_address.setVisibility(View.GONE);
                ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
            }
        });
        text6.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                change_ip_address.setVisibility(View.GONE);
                ConfigServer.SERVER_API_URL = ConfigServer.getBaseUrl();
            }
        });

        btn_pass_login.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                passLogin();
            }
        });

        btn_code_login.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                codeLogin();
            }
        });

        btn_code.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // The empty check runs on the raw text. The stricter check below needs the
                // space-stripped number to be exactly 11 characters and to start with "1". For
                // example, "131 2345 6789" passes, and "031 2345 6789" fails with
                // account_hint_error.
                String s = edit_account.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    showToast(getString(R.string.phone_empty));
                    return;
                }

                phoneNum = edit_account.getText().toString().trim();
                phoneNum = phoneNum.replace(" ", "");
                if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
                    showToast(getString(R.string.account_hint_error));
                    return;
                }
                // Runs only after validation, so phoneNum now holds the stripped number sent as
                // "mobile".
                requestCheckCode();
            }
        });

        txt_agreement.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // Passes the fetched agreement content, not a resource id. If the tap comes before
                // the request finishes, the value sent is still null.
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, agreement);
                bundle.putString(ConstantKey.INTENT_KEY_TITLE, getString(R.string.activity_login2));
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }
        });
        txt_privacy.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, privacy);
                bundle.putString(ConstantKey.INTENT_KEY_TITLE, getString(R.string.activity_login3));
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }
        });

        img_wx.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // The flag is set on the shared instance before authStart. The callback then
                // either forwards resultData's "code" entry to loginWx or, when resultData is
                // null, just dismisses the progress dialog.
                AuthWeChatUtil.getInstance(activity).setGetCode(true);
                AuthWeChatUtil.getInstance(activity).authStart(activity, new OnAuthCallBack() {
                    @Override
                    public void onAuthComplete(int what, String errCode, Map<String, String> resultData) {
                        if (resultData != null) {
                            loginWx(resultData.get("code"));
                        } else {
                            dismissProgress();
                        }
                    }
                });
            }
        });

        img_see.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // Switches between plain and masked display, swaps the eye icon, then flips
                // isHidden so that the next tap reverses the change.
                if (isHidden) {
                    //设置成可见状态
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ed);
                } else {
                    //设置成隐藏状态
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ing);
                }
                isHidden = !isHidden;
                //对文本内容进行刷新
                edit_password.postInvalidate();
                // Moves the cursor back to the end of the text after the display method changes.
                edit_password.setSelection(edit_password.getText().toString().length());
            }
        });

        edit_password.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the text is masked, any delete-key event, press or release, wipes the
                // whole password. Returning true consumes it, so no single character is removed.
                // When the text is visible, the event goes on as normal.
                if (keyCode == KeyEvent.KEYCODE_DEL && isHidden) {
                    edit_password.setText("");
                    return true;
                }
                return false;
            }
        });

    }

    // 校验验证码登录
    private void verifyCodeLogin() {
        phoneNum = edit_account.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");
        // Only the length is checked here: no leading-"1" test, and nothing about the code field.
        // The send-code click applies the stricter phone check.
        boolean isTel = (phoneNum.length() == 11);
        btn_code_login.setEnabled(isTel);
        if (isTel) {
            btn_code_login.setTextColor(getResources().getColor(R.color.color_FFF));
            btn_code_login.setBackgroundResource(R.drawable.selector_gold_btn);
        } else {
            btn_code_login.setTextColor(getResources().getColor(R.color.color_BBB));
            btn_code_login.setBackgroundResource(R.drawable.selector_gray_btn);
        }
    }

    // 校验密码登录
    private void verifyPassLogin() {
        String pass = edit_password.getText().toString();
        boolean isPass = !TextUtils.isEmpty(pass);
        phoneNum = edit_account.getText().toString().trim();
        phoneNum = phoneNum.replace(" ", "");
        boolean isTel = (phoneNum.length() == 11);

        // The password button needs both a non-empty password and an 11-digit phone. For example,
        // "131 2345 6789" with an empty password stays grey.
        boolean isEnable = isPass && isTel;
        btn_pass_login.setEnabled(isEnable);
        if (isEnable) {
            btn_pass_login.setTextColor(getResources().getColor(R.color.color_FFF));
            btn_pass_login.setBackgroundResource(R.drawable.selector_gold_btn);
        } else {
            btn_pass_login.setTextColor(getResources().getColor(R.color.color_BBB));
            btn_pass_login.setBackgroundResource(R.drawable.selector_gray_btn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2002 is the request code loginWx uses to open BindPhoneNumActivity. A RESULT_OK from
        // that screen closes this one, and super still runs in every case.
        if (requestCode == 2002 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 请求短信验证码
     */
    private void requestCheckCode() {
        // The progress dialog opened here is dismissed in both callbacks. The countdown starts
        // only after the server accepts the send.
        showProgress(false);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNum);
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj, String rawData) {
                startTimer();
                showToast(getString(R.string.get_code_success));
                dismissProgress();
            }

            @Override
            public void onFail(String errorNo, String errorMsg) {
                dismissProgress();
                showToast(errorMsg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops the countdown from updating btn_code after the activity is gone.
        if (countDownUtil != null) {
            countDownUtil.cancel();
            countDownUtil = null;
        }
        super.onDestroy();
    }

    /**
     * 开启定时器
     */
    private void startTimer() {
        // Reuses one CountDownUtil. A repeated send just calls start again with 60,000 ms.
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long time) {
                    // During the countdown the button is disabled and shows the tick value with an
                    // "s" suffix, so 42 shows as "42s". onFinish re-enables it and restores the
                    // send label.
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
                    btn_code.setText(String.format("%ss", time));
                }

                @Override
                public void onFinish() {
                    btn_code.setEnabled(true);
                    btn_code.setClickable(true);
                    btn_code.setText(R.string.security_code_send);
                }
            });
        }
        countDownUtil.start(1000 * 60);
    }

    // 获取协议
    private void agreement() {
        // Asks CENTER_SELECT_BY_CODE for the document under the given code. A success reply is
        // cast to String and its "content" field is kept for the agreement link.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("code", "ym001");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj, String rawData) {
                agreement = OrgJsonUtil.optString((String) obj, "content");
            }

            @Override
            public void onFail(String errorNo, String errorMsg) {
            }
        });
    }

    // 获取隐私政策
    private void privacy() {
        // Same lookup as agreement(), with a different code. Its "content" fills the privacy
        // field.
        final HashMap<String, Object> params = new HashMap<>();
        params.put("code", "ym005");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object obj, String rawData) {
                privacy = OrgJsonUtil.optString((String) obj, "content");
            }

            @Override
            public void onFail(String errorNo, String errorMsg) {
            }
        });
    }

    // 验证码登录
    private void codeLogin() {
        // phoneNum comes from the last verify or send-code step, and the code is sent exactly as
        // typed. userType and fromType are fixed values. Any server reply, including a rejected
        // one, goes to loginSuccess for sorting.
        showProgress(false);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("code", edit_code.getText().toString());
        params.put("userType", "2");
        params.put("fromType", "1");
        RequestUtil.getInstance().post(ConfigServer.METHOD_MOBILE, params, new BaseRequestCallBack() {
            @Override
            public void onResponse(String response) {
                loginSuccess(response);
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable error) {
                // A transport failure shows a fixed failure message and closes the progress
                // dialog.
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    // 密码登录
    private void passLogin() {
        showProgress(false);
        String password = edit_password.getText().toString();
        // The password bytes are RSA-encrypted with PKCS1 padding, using a key held as Base64 text
        // in this line and a key size of 1024. The Base64 result replaces the plain password in
        // the request.
        String rsaPassword = EncryptUtils.INSTANCE.encryptRSA2Base64(password.getBytes(), Base64.decode("MIGfMA0GCSmLLPf9GFHIYXODK4UWAXRYnOKKjBYDl37fnLoifh7SewG2vRBMkanBA9QpzhbS75a5NBK/JF1whAB4k5nE+mtUvoXur13k1qSlvQDQVUBrhtKWwu5714ju6XxjKTkyC9fXIWT4dtkYAsyi/cTfmEwdQBJ/2W/ysPkJcw2ri7UduAzCjkBmRhltbant7bRS64HzK9hcIYWGYZQG", Base64.NO_WRAP), 1024, "RSA/ECB/PKCS1Padding");
        final HashMap<String, Object> params = new HashMap<>();
        // phoneNum serves as the username here. userType matches the code login's value.
        params.put("username", phoneNum);
        params.put("userType", "2");
        params.put("password", rsaPassword);
        RequestUtil.getInstance().post(ConfigServer.METHOD_LOGIN, params, new BaseRequestCallBack() {
            @Override
            public void onResponse(String response) {
                loginSuccess(response);
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    // 微信登录
    private void loginWx(String code) {
        showProgress(false);
        final HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        RequestUtil.getInstance().get(ConfigServer.METHOD_LOGIN_WX, params, new BaseRequestCallBack() {
            @Override
            public void onResponse(String response) {
                // The WeChat reply is parsed into a ResponseBean. On success phoneNum is cleared
                // and the payload goes to loginSuccess. Status "410" opens BindPhoneNumActivity
                // with the payload's "id" and waits for request 2002. Any other status shows the
                // server's info text. Every branch dismisses the progress dialog.
                ResponseBean responseBean = new ResponseBean();
                responseBean.init(response);
                String result = (String) responseBean.getObject();
                if (responseBean.checkSuccess()) {
                    phoneNum = "";
                    loginSuccess(result);
                } else if ("410".equals(responseBean.getStatus())) {
                    String userId = OrgJsonUtil.optString(result, "id", "");
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userId);
                    IntentUtil.gotoActivityForResult(activity, BindPhoneNumActivity.class, bundle, 2002);
                } else {
                    showToast(responseBean.getInfo());
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Throwable error) {
                showToast("登录失败");
                dismissProgress();
            }
        });
    }

    // 登录成功
    private void loginSuccess(String response) {
        // Classifies the reply by searching its text. Any text containing "access_token" counts as
        // success. Otherwise, a reply containing "resp_code" shows resp_msg or, when that is
        // empty, a generic message. For example, {"resp_code":500,"resp_msg":"x"} shows "x".
        if (response.contains("access_token")) {
            String access_token = OrgJsonUtil.optString(response, "access_token");
            UserInfoBean userInfoBean = new UserInfoBean();
            // phoneNum is whatever the last verify or send-code step left in it; for WeChat login
            // it is cleared first, so no phone is stored.
            userInfoBean.setPhone(phoneNum);
            // Stores whatever the password field holds. After a code or WeChat login that may be
            // an empty string.
            userInfoBean.setPassword(edit_password.getText().toString());
            userInfoBean.setAccess_token(access_token);
            ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
            // Hands off to MainActivity through IntentUtil.gotoActivityAndFinish once the user
            // info is set.
            IntentUtil.gotoActivityAndFinish(activity, MainActivity.class);
        } else if (response.contains("resp_code")) {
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

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //拦截back键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
