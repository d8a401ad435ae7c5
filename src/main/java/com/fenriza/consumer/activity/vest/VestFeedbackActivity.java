/*
 * Collects free-text feedback and posts it as JSON to the SUB_INFO endpoint under the key content.
 * Input is capped at 200 characters and passed through an emoji filter, and a counter shows the
 * current length. The send button drops rapid repeat taps, requires non-empty text, hides the
 * keyboard and then submits. A progress indicator spans the request; success closes the screen and
 * failure shows the server message.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

import java.util.HashMap;
import java.util.Map;

public class VestFeedbackActivity extends BaseActivity {

    /**
     * Holds the same view as the inherited titleView; findViews sets both names.
     */
    private TitleView title_view;

    private EditText edit_nick;
    private TextView txt_count;
    private Button btn_next;


    @Override
    public int getContentViewId() {
        return R.layout.activity_vest_feedback;
    }

    @Override
    public void findViews() {
        title_view = titleView = findViewByIds(R.id.title_view);
        btn_next = findViewByIds(R.id.btn_next);
        edit_nick = findViewByIds(R.id.edit_nick);
        txt_count = findViewByIds(R.id.txt_count);
        // The 200 cap matches the /200 in the counter, so the counter stops at 200.
        edit_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), new EmojiInputFilter()});
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);
    }

    @Override
    public void widgetListener() {

        title_view.setLeftBtnImg();


        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that isFastClick judges too quick is dropped before any validation or
                // submission.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                if (checkData()) {
                    // The keyboard is hidden only when validation passes, so after a rejected tap
                    // it stays open for correction.
                    KeyboardUtil.hideKeyBord(viewParent);
                    subInfo();
                }
            }
        });


        edit_nick.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars with String.length; typing 15 characters, for example, shows
                // 15/200. Until the first edit the counter keeps its text from the layout.
                txt_count.setText(s.toString().length() + "/200");
            }
        });
    }


    private boolean checkData() {
        // EmptyCheckUtil decides what counts as empty. When it reports empty, a toast asks for
        // input and nothing is sent.
        if (EmptyCheckUtil.isEmpty(edit_nick.getText().toString())) {
            ToastUtil.showToast(this, "请输入内容");
            return false;
        }

        return true;
    }


    private void subInfo() {

        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        params.put("content", edit_nick.getText().toString());

        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result, String message) {
                dismissProgress();

                ToastUtil.showToast(activity, "提交成功");

                IntentUtil.finish(activity);

            }

            @Override
            public void onFail(String code, String msg) {
                // The indicator is dismissed before the message so it does not stay over the
                // failed form.
                dismissProgress();
                showToast(msg);
            }
        });

    }


}
