/*
 * Collects a name, phone number and address, checks that none is empty and submits them to the
 * server, closing the screen after success. widgetListener styles the title bar and wires the
 * submit button and the address character counter, while init does nothing. The submit click runs
 * a fast-click guard, hides the keyboard, validates the fields in order and then calls subInfo.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;

import java.util.HashMap;

/**
 * @Describe: 会员认证
 */
public class MemberAuthenticationActivity extends BaseActivity {

    private AutoBgButton btn_submit;
    private EditText edit_name;
    private EditText edit_phone;
    private EditText edit_address;
    private TextView txt_count;

    @Override
    public int getContentViewId() {
        return R.layout.activity_member_authentication;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        btn_submit = findViewByIds(R.id.btn_submit);
        edit_name = findViewByIds(R.id.edit_name);
        edit_phone = findViewByIds(R.id.edit_phone);
        edit_address = findViewByIds(R.id.edit_address);
        txt_count = findViewByIds(R.id.txt_count);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void widgetListener() {
        // Title bar styling sits here rather than in init, which is empty.
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when OtherUtils reports a fast click, so quick repeated taps do
                // not send the form twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }

                KeyboardUtil.hideKeyBord(viewParent);

                // Checks run in field order and stop at the first empty field, so with name and
                // phone both empty only the name prompt appears. Whitespace-only input counts as
                // filled.
                if (TextUtils.isEmpty(edit_name.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(edit_phone.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(edit_address.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入地址");
                    return;
                }

                subInfo();
            }
        });

        // Shows the current address length against 200; typing 15 characters displays "15/200".
        // This only updates the label and does not cut the text.
        edit_address.addTextChangedListener(new TextWatcherImpl(){
            @Override
            public void afterTextChanged(Editable editable) {
                txt_count.setText(editable.toString().length()+"/200");
            }
        });
    }

    /**
     * Posts the three field values as JSON; on success it shows a toast and finishes the activity,
     * and on failure it keeps the form open and shows the server message.
     */
    private void subInfo() {
        // 提交信息
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", edit_name.getText().toString());
        params.put("phone", edit_phone.getText().toString());
        params.put("address", edit_address.getText().toString());
        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, "提交成功");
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
