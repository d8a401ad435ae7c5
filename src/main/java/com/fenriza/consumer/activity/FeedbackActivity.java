/*
 * Collects a feedback message of at most 200 characters with emoji filtered out, and keeps a live
 * "n/200" counter. On submit it checks that the text is not empty, hides the keyboard and sends
 * the text as the "content" parameter to the suggestion endpoint. It shows the server message on
 * both success and failure, and closes only on success.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    private TitleView title_view;
    private Button   btn_next;
    private EditText edit_nick;
    private TextView txt_count;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_nick = findViewByIds(R.id.edit_nick);
        txt_count = findViewByIds(R.id.txt_count);
        // LengthFilter caps typed or pasted input at 200 characters, and EmojiInputFilter strips
        // emoji as text comes in.
        InputFilter[] filters = {new InputFilter.LengthFilter(200), new EmojiInputFilter()};
        edit_nick.setFilters(filters);

    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();

        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (checkData()) {
                    // The keyboard is hidden before the request, so the progress dialog and toast
                    // are not covered by it.
                    KeyboardUtil.hideKeyBord(viewParent);
                    saveSuggest();
                }
            }
        });

        edit_nick.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Updates the counter after every edit, e.g. 57 characters shows "57/200".
                if (s != null) {
                    String nick = s.toString();
                    // Text longer than 200 characters is cut and the cursor moved to the end; the
                    // counter is pinned at "200/200".
                    if (nick.length() > 200) {
                        edit_nick.setText(nick.substring(0, 199));
                        edit_nick.setSelection(edit_nick.getText().toString().length());
                        txt_count.setText("200/200");
                    } else {
                        txt_count.setText(nick.length() + "/200");
                    }
                } else {
                    txt_count.setText(0 + "/200");
                }
            }
        });
    }

    private boolean checkData() {
        // Only an empty string is rejected here; the text is sent exactly as typed.
        if (EmptyCheckUtil.isEmpty(edit_nick.getText().toString())) {
            ToastUtil.showToast(FeedbackActivity.this, "请输入内容");
            return false;
        }
        return true;
    }

    //保存意见反馈
    private void saveSuggest() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", edit_nick.getText().toString());
        RequestUtil.getInstance().get(ConfigServer.METHOD_SAVESUGGEST, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                showToast(msg);
                // The screen closes only after a successful save; on failure it stays open with
                // the text kept for another try.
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
