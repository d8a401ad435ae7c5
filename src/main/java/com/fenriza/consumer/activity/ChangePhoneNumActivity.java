/*
 * Lets the signed-in user begin changing their phone number. It shows the current number from the
 * application's user info and checks a newly typed mobile number. It then asks the server to send
 * an SMS code and, on success, opens VerificationCodeActivity with request code 2000; a RESULT_OK
 * reply for that code closes this screen too. If SMS permission is granted, an SmsReceiver is
 * registered that writes any caught code into the code field. onDestroy unregisters that receiver
 * and cancels the countdown timer.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.receiver.SmsReceiver;
import com.peldetra.modulecommon.utils.CountDownUtil;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.RegexUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.TextWatcherFormat;

import java.util.HashMap;

/**
 * 修改手机号
 */
public class ChangePhoneNumActivity extends BaseActivity {

    private TitleView title_view;
    private TextView btn_code,txt_old_phone;
    private Button btn_next;
    private EditText edit_phone,edit_code;
    private TextView txt_service;
    private CheckBox register_cb;
    private int recLen;

    /**
     * Created lazily by startTimer and reused on later starts; onDestroy cancels it and sets it
     * back to null.
     */
    private CountDownUtil countDownUtil = null;

    /**
     * Stays null unless the SMS permission was granted, which is why onDestroy checks it before
     * unregistering.
     */
    private SmsReceiver smsReceiver;

    @Override
    public int getContentViewId() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_code = findViewByIds(R.id.btn_code);
        txt_old_phone = findViewByIds(R.id.txt_old_phone);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_code = findViewByIds(R.id.edit_code);
        txt_service = findViewByIds(R.id.txt_service);
        register_cb = findViewByIds(R.id.register_cb);
        // Tapping the box itself does not toggle it, yet btn_next still requires it to be checked
        // before it sends a request.
        register_cb.setClickable(false);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        title_view.setTitle("修改手机号码");

        //授权收短信权限
        PermissionUtils.getInstance().requestPermission(activity, PermissionUtils.REQUEST_PERMISSIONS[8], new OnRequestPermissionsCallBack() {
            @Override
            public void onResult(Object strType, boolean isSuccess) {
                LogUtil.i(strType + "........." + isSuccess);
                if (isSuccess) {
                    //收短信
                    smsReceiver = new SmsReceiver(new SmsReceiver.OnSmsCatchListener() {
                        @Override
                        public void onSmsCatch(String code) {
                            edit_code.setText(code);
                        }
                    });
                    smsReceiver.setPhoneNumberFilter("phoneNumber"); //设置电话号码过滤
                    IntentFilter smsIntentFilter = new IntentFilter();
                    smsIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
                    // Registered at runtime for SMS_RECEIVED broadcasts; this registration must be
                    // matched by the unregisterReceiver call in onDestroy.
                    registerReceiver(smsReceiver, smsIntentFilter);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the old-number label is refreshed after returning from other
        // screens; with no user info it keeps its previous text.
        UserInfoBean bean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if(null != bean){
            String phone = bean.getPhone();
            txt_old_phone.setText(phone);
        }
        // The phone formatter is attached again on each resume.
        TextWatcherFormat.phoneFormat(edit_phone);
    }

    @Override
    public void widgetListener() {

        title_view.setLeftBtnImg();
        btn_code.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // Sending a code needs only a valid number, with no agreement check.
                if(checkPhone()) {
                    requestCheckCode();
                }
            }
        });
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if(checkPhone()) {
                    // The next button calls the same code request as btn_code, but only once the
                    // agreement box is checked.
                    if(register_cb.isChecked()) {
                        requestCheckCode();
                    }else {
                        showToast(".....");
                    }
                }
            }
        });

        //注册协议
        String richTextString0 = getString(R.string.activity_register_content);
        SpannableStringBuilder builder = new SpannableStringBuilder(richTextString0);
        ClickableSpan clickableSpanTwo= new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.font_purple)); //设置文字颜色
                ds.setUnderlineText(false); //去掉下划线
            }

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, "https://www.baidu.com");
                bundle.putString(ConstantKey.INTENT_KEY_TITLE, "服务声明");
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }
        };
        // The clickable span covers only the last four characters of the agreement string, so a
        // 20-character string gets a link on characters 16 to 19; the string must be at least four
        // characters long.
        builder.setSpan(clickableSpanTwo,richTextString0.length()-4,richTextString0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                            //将span加入Builder
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        txt_service.setMovementMethod(LinkMovementMethod.getInstance());
        txt_service.setText(builder);
        // Transparent highlight stops the link area from flashing a background colour when
        // pressed.
        txt_service.setHighlightColor(getResources().getColor(R.color.transparent));
    }

    private boolean checkPhone() {
        // Spaces are removed before checking, so a number typed as "138 0000 0000" is checked as
        // its eleven digits; an empty result gives the phone_empty toast before the regex runs.
        String phoneNumber = edit_phone.getText().toString().trim().replace(" ", "");
        if (EmptyCheckUtil.isEmpty(phoneNumber)){
            ToastUtil.showToast(activity, getString(R.string.phone_empty));
            return false;
        }else if (!RegexUtil.isMobile(phoneNumber)){
            ToastUtil.showToast(activity, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    //请求验证码
    private void requestCheckCode() {
        // Each callback below dismisses this progress dialog, on success and on failure.
        showProgress();
        String phoneNumber = edit_phone.getText().toString().trim().replace(" ","");
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        // Sends the space-stripped number as the "mobile" query parameter to the SMS endpoint.
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                // Unlike the "mobile" parameter, the bundle carries the raw field text, including
                // any spaces left in it.
                bundle.putString("phone", edit_phone.getText().toString());
                // Request code 2000 is the value onActivityResult checks before closing this
                // screen.
                IntentUtil.gotoActivityForResult(activity, VerificationCodeActivity.class,bundle,2000);
            }

            @Override
            public void onFail(String errCode, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onTick and onFinish from touching btn_code after the activity is gone.
        if(countDownUtil != null){
            countDownUtil.cancel();
            countDownUtil = null;
        }
        if(smsReceiver != null){
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * Starts a 60-second countdown that disables btn_code and shows the seconds left; the callback
     * object is built once and reused.
     */
    private void startTimer(){
        if(countDownUtil == null){
            countDownUtil = new CountDownUtil(new CountDownUtil.CountDownCallBack() {
                @Override
                public void onTick(long second) {
                    btn_code.setEnabled(false);
                    btn_code.setClickable(false);
                    // Shows the remaining seconds with an "s" suffix, e.g. 42 becomes "42s".
                    btn_code.setText(String.format("%ss",second));
                }

                @Override
                public void onFinish() {
                    btn_code.setEnabled(true);
                    btn_code.setClickable(true);
                    // Restores the button text and makes the button usable again once the
                    // countdown ends.
                    btn_code.setText(R.string.security_code_send);
                }
            });
        }
        countDownUtil.start(60 * 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this screen only when the verification screen opened for request 2000 reports
        // RESULT_OK; cancelled or other results leave it open.
        if(resultCode == Activity.RESULT_OK && requestCode==2000){
            finishActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
