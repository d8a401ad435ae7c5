/*
 * Checks the three password fields in order and stops at the first problem, then sends the current
 * and the new password, each RSA-encrypted with the public key from ConfigServer and
 * Base64-encoded, to the reset endpoint. A tap runs checkData and calls resetPassword only when it
 * passes; the screen closes once the server accepts.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.EncryptUtils;

import java.util.HashMap;

/**
 * 修改密码: the current password and the new one (twice), both sent RSA-encrypted like
 * SetPasswordActivity does.
 */
public class ChangePasswordActivity extends BaseActivity {

    private EditText edit_old_password, edit_password, edit_password2;
    private TextView txt_tips;
    private Button btn_next;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        edit_old_password = findViewByIds(R.id.edit_old_password);
        edit_password = findViewByIds(R.id.edit_password);
        edit_password2 = findViewByIds(R.id.edit_password2);
        txt_tips = findViewByIds(R.id.txt_tips);
        btn_next = findViewByIds(R.id.btn_next);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setTitle("修改密码");
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (checkData()) {
                    resetPassword();
                }
            }
        });
    }

    /**
     * Same rules as setting a password: 6-12 letters and digits, not all of one kind.
     */
    private boolean checkData() {
        // Hidden at the start of each check so the mismatch hint shows only while the two new
        // passwords differ.
        txt_tips.setVisibility(View.GONE);
        if (TextUtils.isEmpty(edit_old_password.getText().toString())) {
            showToast("请输入原密码");
            return false;
        }
        if (TextUtils.isEmpty(edit_password.getText().toString())) {
            showToast("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(edit_password2.getText().toString())) {
            showToast("请再次输入新密码");
            return false;
        }
        // A mismatch shows the inline hint instead of a toast and stops before the format rule is
        // tried.
        if (!edit_password.getText().toString().equals(edit_password2.getText().toString())) {
            txt_tips.setVisibility(View.VISIBLE);
            return false;
        }
        // The lookaheads reject all-digit and all-letter strings and the class allows only ASCII
        // letters and digits, 6 to 12 of them: "abc123" passes, "123456" and "abcdefgh" fail,
        // "ab12" is too short and "abc_123" fails on the underscore. Only the new password is
        // checked this way; the old one only needs to be non-empty.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
        if (!edit_password.getText().toString().matches(regex)) {
            showToast("密码为6-12位字母和数字组合");
            return false;
        }
        return true;
    }

    /**
     * 修改密码
     */
    private void resetPassword() {
        showProgress();
        // The key constant is Base64 text, decoded here to raw key bytes for EncryptUtils, which
        // also gets a 1024-bit size and PKCS#1 padding.
        byte[] key = Base64.decode(ConfigServer.PUBLIC_PASS_KEy, Base64.NO_WRAP);
        HashMap<String, Object> params = new HashMap<>();
        params.put("oldPassword", EncryptUtils.INSTANCE.encryptRSA2Base64(edit_old_password.getText().toString().getBytes(), key, 1024, "RSA/ECB/PKCS1Padding"));
        params.put("password", EncryptUtils.INSTANCE.encryptRSA2Base64(edit_password.getText().toString().getBytes(), key, 1024, "RSA/ECB/PKCS1Padding"));
        // The confirmation field is not sent; only oldPassword and password go in the JSON body.
        // On failure the screen stays open with the fields as typed.
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_RESETPASSWORD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onFail(String errCode, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }
}
