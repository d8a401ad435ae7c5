/*
 * Asks for a mobile number, requests an SMS code for it, then opens VerificationCodeActivity. init
 * reads userId from the bundle and attaches the phone formatter. The next button runs checkPhone,
 * and only when that passes does it run requestCheckCode. When the verification screen returns
 * RESULT_OK for request 2000, this screen returns RESULT_OK and finishes.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.RegexUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.TextWatcherFormat;

import java.util.HashMap;

/**
 * 绑定手机号码
 */
public class BindPhoneNumActivity extends BaseActivity {

    private TitleView title_view;
    private Button btn_next;
    private EditText edit_phone;
    /**
     * Stays empty unless the bundle holds one, and is passed unchanged to the verification screen.
     */
    private String userId = "";

    @Override
    public int getContentViewId() {
        return R.layout.activity_bind_phone_num;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_phone = findViewByIds(R.id.edit_phone);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId", "");
        }


        title_view.setTitle("绑定手机号码");
        // The input is formatted by TextWatcherFormat, and the checks below strip spaces before
        // using the number.
        TextWatcherFormat.phoneFormat(edit_phone);
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();

        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                if (checkPhone()) {
                    requestCheckCode();
                }
            }
        });
    }

    //判断手机正确性
    private boolean checkPhone() {
        // Spaces are removed first, so 123 4567 8901 becomes 12345678901, then come the empty
        // check and RegexUtil.isMobile; the first check that fails shows its toast and returns
        // false.
        String phoneNum = edit_phone.getText().toString().trim().replace(" ", "");
        if (EmptyCheckUtil.isEmpty(phoneNum)) {
            ToastUtil.showToast(this, getString(R.string.phone_empty));
            return false;
        }

        if (!RegexUtil.isMobile(phoneNum)) {
            ToastUtil.showToast(this, "请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private void requestCheckCode() {
        // Reads the field again instead of taking a value from checkPhone, with the same space
        // stripping.
        String phoneNum = edit_phone.getText().toString().trim().replace(" ", "");
        showProgress();

        HashMap<String, Object> par = new HashMap<>();
        par.put("mobile", phoneNum);

        // Sends a GET to the SMS endpoint with the number as mobile; the progress dialog is
        // dismissed on both success and failure.
        RequestUtil.getInstance().get(ConfigServer.METHOD_SMS, par, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String respMsg) {
                ToastUtil.showToast(activity, getResources().getString(R.string.get_code_success));
                dismissProgress();

                // Passes type 2, the phone text as displayed with any spaces, and userId; 2000 is
                // the request code that onActivityResult matches.
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                bundle.putString("phone", edit_phone.getText().toString());
                bundle.putString("userId", userId);
                IntentUtil.gotoActivityForResult(activity, VerificationCodeActivity.class, bundle, 2000);
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                dismissProgress();
                ToastUtil.showToast(activity, errMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from the verification screen closes this one, passing the OK on to the
        // login screen. Cancelling there leaves the user here to retry.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2000:
                    setResult(RESULT_OK);
                    finishActivity();
                    break;
            }
        }
        // The base class still receives every result, after this screen's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
