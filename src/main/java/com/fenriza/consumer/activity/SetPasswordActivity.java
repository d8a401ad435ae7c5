/*
 * Lets the user set a login password by typing it twice, with an eye icon on each field that
 * toggles between masked and plain text. The next button runs checkData, and only if it passes
 * does setPassword encrypt the password with RSA and post it as JSON. On success the shared user
 * info is marked as having a password, which SafeActivity reads on resume, and the screen closes.
 * init takes type, account and code from its Bundle when one is given.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.EmptyCheckUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.EncryptUtils;

import java.util.HashMap;

/**
 * 设置密码
 */
public class SetPasswordActivity extends BaseActivity {
    private TitleView title_view;
    private int type;
    private String account, code;
    private ImageView img_see, img_see2;
    private Button btn_next;
    private EditText edit_password, edit_password2;
    private TextView txt_tips;
    /**
     * True while the first field masks its text; flipped on each tap of its eye icon.
     */
    private boolean isHidden = true;
    private boolean isHidden2 = true;

    @Override
    public int getContentViewId() {
        return R.layout.activity_set_password;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        img_see = findViewByIds(R.id.img_see);
        img_see2 = findViewByIds(R.id.img_see2);
        btn_next = findViewByIds(R.id.btn_next);
        edit_password = findViewByIds(R.id.edit_password);
        edit_password2 = findViewByIds(R.id.edit_password2);
        txt_tips = findViewByIds(R.id.txt_tips);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt(ConstantKey.INTENT_KEY_TYPE);
            account = savedInstanceState.getString(ConstantKey.INTENT_KEY_ACCOUNT, "");
            code = savedInstanceState.getString(ConstantKey.INTENT_KEY_CODE, "");
        }
        title_view.setTitle("设置密码");
    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
        // Validation must pass before any request is made; a failed check only shows a toast or
        // the mismatch tip.
        btn_next.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (checkData()) {
                    setPassword();
                }
            }
        });
        img_see.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (isHidden) {
                    // HideReturnsTransformationMethod shows the characters in plain text, while
                    // PasswordTransformationMethod in the else branch masks them again; the icon
                    // changes to match.
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ed);
                } else {
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_see.setImageResource(R.drawable.icon_see_ing);
                }
                isHidden = !isHidden;
                edit_password.postInvalidate();
                // 切换后将EditView光标移动到最后
                edit_password.setSelection(edit_password.getText().toString().length());
            }
        });
        // Same toggle for the confirmation field, with its own isHidden2 flag so the two fields
        // switch independently.
        img_see2.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (isHidden2) {
                    edit_password2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_see2.setImageResource(R.drawable.icon_see_ed);
                } else {
                    edit_password2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_see2.setImageResource(R.drawable.icon_see_ing);
                }
                isHidden2 = !isHidden2;
                edit_password2.postInvalidate();
                // 切换后将EditView光标移动到最后
                edit_password2.setSelection(edit_password2.getText().toString().length());
            }
        });
    }


    private boolean checkData() {
        // Hidden at the start of every check, so the tip stays visible only when this run finds
        // the entries differ.
        txt_tips.setVisibility(View.GONE);
        // Checks run in order: first field empty, second field empty, mismatch, then format. The
        // first failure stops the check.
        if (EmptyCheckUtil.isEmpty(edit_password.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.please_input_password));
            return false;
        }

        if (EmptyCheckUtil.isEmpty(edit_password2.getText().toString())) {
            ToastUtil.showToast(activity, getString(R.string.repassword_empty_error));
            return false;
        }

        // Exact, case-sensitive comparison with no trimming of spaces.
        if (!edit_password.getText().toString().equals(edit_password2.getText().toString())) {
            txt_tips.setVisibility(View.VISIBLE);
            return false;
        }


        // Requires 6 to 12 ASCII letters or digits and rejects strings of only digits or only
        // letters: "abc123" passes, "123456" and "abcdef" fail, and "abc12!" fails on the symbol.
        String regex = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
        // Only the first field is matched; the two fields are already equal here, so the
        // confirmation meets the same rule.
        boolean result = edit_password.getText().toString().matches(regex);
        if (result == false) {
            ToastUtil.showToast(this, getString(R.string.activity_input_password_hint));
            return false;
        }
        return true;
    }


    /**
     * 设置密码
     */
    private void setPassword() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        String password = edit_password.getText().toString();
        String text1 = password;
        String base64 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCWb91baTajye5CcxB2oSAFsmsJI3TwylvT31k9VYM/NX2ffJD9w6rX+iiZavSav75o7mPnyXHVPAGddbCOiv9018dl5KetJQjyK7mUYLE0gsaMEjpb/gEznRofIFJ/9U/jaWuLdz6fd7QyqPsVfgObYkyctqqt2qYF72AbC5kdOQIDAQAB";
        // Encrypts the password bytes, in the platform default charset (UTF-8 on Android), with
        // RSA using the key bytes decoded from the Base64 string above, a 1024-bit size and PKCS#1
        // padding. The ciphertext comes back as Base64 and is sent in place of the plain text.
        String rsaPassword = EncryptUtils.INSTANCE.encryptRSA2Base64(text1.getBytes(), Base64.decode(base64, Base64.NO_WRAP), 1024, "RSA/ECB/PKCS1Padding");

        // The encrypted value is the only field in the request body.
        params.put("password", rsaPassword);

        RequestUtil.getInstance().postJson(ConfigServer.METHOD_SETPASSWORD, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();

                showToast(msg);

                //修改信息
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // Marks the cached user info as having a password, so SafeActivity shows "已设置" and
                // offers the change flow next time. The cached user info must be loaded, because
                // the result is dereferenced directly.
                userInfoBean.setIsSetPassword("1");
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                finishActivity();
            }

            @Override
            public void onFail(String errCode, String msg) {
                // On failure the screen stays open with both entries kept, so the user can retry.
                dismissProgress();
                showToast(msg);
            }

        });
    }

}
