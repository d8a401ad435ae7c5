/*
 * Lets the user edit a nickname, send it to the server and hand the new value back to the screen
 * that opened it. The starting text is read from a "nick" entry in the bundle given to init. The
 * title-bar "完成" button checks the field, hides the keyboard and issues a GET with a nickname
 * parameter. On success the cached UserInfoBean in ModuleBaseApplication gets the field's text,
 * and the same text goes back under "nick" with RESULT_OK before the screen closes. On failure
 * only the server message is shown.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.widget.TitleViewWhite;
import com.fenriza.consumer.R;

import java.util.HashMap;

public class SetNickActivity extends BaseActivity {

    private Button btn_next;
    private EditText edit_nick;
    private View img_clean;
    /**
     * Defaults to an empty string so that init can call setText and the empty check safely when no
     * bundle or key is present.
     */
    private String nick = "";
    private TitleViewWhite title_view;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_nick;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);

        btn_next = findViewByIds(R.id.btn_next);
        edit_nick = findViewByIds(R.id.edit_nick);
        img_clean = findViewByIds(R.id.img_clean);

        // Input filters also apply to text set with setText, so a preset nickname of 20 characters
        // shows only its first 16. Emoji are removed both when typed and when pasted.
        edit_nick.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), new EmojiInputFilter()});
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            nick = savedInstanceState.getString("nick", "");
        }

        title_view.setTitle("修改昵称");

        edit_nick.setText(nick);
        // Moves the cursor to the end of a preset nickname; an empty field already has its cursor
        // at position 0.
        if (!TextUtils.isEmpty(nick)) {
            edit_nick.setSelection(nick.length());
        }
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        title_view.setRightBtnTxt("完成", new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // The check runs first, so on empty input the keyboard stays open, a toast appears
                // and no request is made.
                if (checkData()) {
                    KeyboardUtil.hideKeyBord(viewParent);
                    changeNickname();
                }
            }
        });

        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // Clears the field but, unlike the clean icon below, leaves the keyboard open.
                edit_nick.setText("");
            }
        });
        img_clean.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                KeyboardUtil.hideKeyBord(viewParent);
                edit_nick.setText("");
            }
        });
    }

    /**
     * The only rule checked here is that the field is not empty; length and emoji limits are
     * already enforced by the input filters.
     */
    private boolean checkData() {
        if (EmptyCheckUtil.isEmpty(edit_nick.getText().toString())) {
            ToastUtil.showToast(SetNickActivity.this, "请输入昵称");
            return false;
        }

        return true;
    }

    private void changeNickname() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // The value is taken from the field when the request is sent.
        params.put("nickname", edit_nick.getText().toString());
        RequestUtil.getInstance().get(ConfigServer.METHOD_CHANGE_NICKNAME, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // The field is read again here rather than reusing the value that was sent, and
                // the cached bean is updated before the result is returned.
                userInfoBean.setNickname(edit_nick.getText().toString());
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);

                Bundle b = new Bundle();
                b.putString("nick", edit_nick.getText().toString());
                Intent intent = new Intent();
                intent.putExtras(b);
                // The result must be set before finishing so the caller receives RESULT_OK and the
                // "nick" extra, which UserInfoActivity reads under request code 2000.
                setResult(RESULT_OK, intent);
                finishActivity();
                showToast(msg);
            }

            @Override
            public void onFail(String code, String msg) {
                // The progress indicator is dismissed on both paths, so it never stays on screen
                // after the request ends.
                dismissProgress();
                showToast(msg);
            }
        });
    }

}
