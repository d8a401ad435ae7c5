/*
 * Collects a name and a phone number and posts them as JSON to the SUB_INFO endpoint. The submit
 * button checks both fields in order, stopping at the first empty one with a toast, and only then
 * calls subInfo. A progress indicator covers the request and is dismissed in both outcomes. On
 * success the screen closes; on failure it stays open and shows the server message.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;

import java.util.HashMap;
import java.util.Map;

public class PetsSubmitActivity extends BaseActivity {

    private EditText edit_account;
    private EditText edit_phone;
    private AutoBgButton btn_submit;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_submit;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        edit_account = findViewByIds(R.id.edit_account);
        edit_phone = findViewByIds(R.id.edit_phone);
        btn_submit = findViewByIds(R.id.btn_submit);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
    }

    @Override
    protected void widgetListener() {

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects only null or zero-length text, so a name of spaces
                // passes. The name is checked before the phone, so an empty form reports only the
                // name.
                if (TextUtils.isEmpty(edit_account.getText())) {
                    ToastUtil.showToast(activity, "姓名不能为空~");
                    return;
                }

                if (TextUtils.isEmpty(edit_phone.getText())) {
                    ToastUtil.showToast(activity, "手机号码不能为空~");
                    return;
                }

                subInfo();
            }
        });

    }

    private void subInfo() {

        // Both callback paths below call dismissProgress to close this indicator.
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        // Values are read at submit time as plain strings under the keys name and phone, with no
        // trimming.
        params.put("name", edit_account.getText().toString());
        params.put("phone", edit_phone.getText().toString());

        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result, String message) {
                dismissProgress();

                ToastUtil.showToast(activity, "提交成功");

                // The screen closes only on success, so after a failure the typed values stay on
                // screen for another try.
                IntentUtil.finish(activity);

            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });

    }
}
