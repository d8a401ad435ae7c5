/*
 * Settings screen whose rows all share one click listener, which sends each row to its own action.
 * The actions are opening other screens, fetching an agreement text and showing it in a web page,
 * flipping the saved language and broadcasting the change, or asking before logging out. findViews
 * fills the view fields that init and widgetListener then use, so it has to run before both.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomSettingItemView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.ToolsUtil;

import java.util.HashMap;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {
    private TitleView titleview;
    private View view_about;
    private View view_help;
    /**
     * Typed as CustomSettingItemView rather than View because init calls setContent on it to show
     * the version text.
     */
    private CustomSettingItemView view_check_update;
    private View view_change_language;
    private View view_login_out;
    /**
     * Also a CustomSettingItemView so init can set its content text.
     */
    private CustomSettingItemView view_safe;
    private View view_agreement, view_privacy;

    @Override
    public int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        view_about = findViewByIds(R.id.view_about);
        view_help = findViewByIds(R.id.view_help);
        view_check_update = findViewByIds(R.id.view_check_update);
        view_change_language = findViewByIds(R.id.view_change_language);
        view_login_out = findViewByIds(R.id.view_login_out);
        view_safe = findViewByIds(R.id.view_safe);
        view_agreement = findViewByIds(R.id.view_agreement);
        view_privacy = findViewByIds(R.id.view_privacy);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleview.setTitle(R.string.activity_setting1);
        // The app version name is inserted into the activity_setting9 format string, so that
        // string resource must contain one placeholder.
        view_check_update.setContent(String.format(getString(R.string.activity_setting9), SystemUtil.getAppVersionName()));
        view_safe.setContent(getString(R.string.activity_setting15));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
        // A single listener instance serves all eight rows and picks the action from the clicked
        // view's id.
        IForbidClickListener onClickListener = new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                switch (v.getId()) {
                    case R.id.view_agreement: //用户协议
                        // selectByCode fetches the text registered under the given code and opens
                        // it in WebBaseActivity.
                        selectByCode("ym001");
                        break;
                    case R.id.view_privacy: //隐私说明
                        selectByCode("ym005");
                        break;
                    case R.id.view_about: //关于我们
                        IntentUtil.gotoActivity(activity, AboutActivity.class);
                        break;
                    case R.id.view_help: //意见反馈
                        IntentUtil.gotoActivity(activity, FeedbackActivity.class);
                        break;
                    case R.id.view_safe: //账号安全
                        IntentUtil.gotoActivity(activity, SafeActivity.class);
                        break;
                    case R.id.view_check_update: //检查新版本
                        break;
                    case R.id.view_change_language: //切换语言
                        // The new value depends on the current system language, not the stored
                        // preference: "zh" stores "en", and any other language, such as "fr",
                        // stores "zh".
                        if (SystemUtil.getSystemLanguage().equals("zh")) {
                            PreferencesUtil.put("sp_key_language", "en");
                        } else {
                            PreferencesUtil.put("sp_key_language", "zh");
                        }

                        // The broadcast is sent only after the preference is written, so receivers
                        // of ACTION_CHANGE_LANGUAGE can read the new value.
                        Intent intent = new Intent();
                        intent.setAction(BroadcastFilters.ACTION_CHANGE_LANGUAGE);
                        sendBroadcast(intent);
                        break;
                    case R.id.view_login_out:
                        showLogout();
                        break;
                }
            }
        };

        // A row that is not registered here would not respond, even if it has a case in the
        // switch.
        view_agreement.setOnClickListener(onClickListener);
        view_privacy.setOnClickListener(onClickListener);
        view_about.setOnClickListener(onClickListener);
        view_help.setOnClickListener(onClickListener);
        view_check_update.setOnClickListener(onClickListener);
        view_change_language.setOnClickListener(onClickListener);
        view_login_out.setOnClickListener(onClickListener);
        view_safe.setOnClickListener(onClickListener);
    }

    //获取协议文案
    private void selectByCode(String code) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", code);
        // GET request with a single "code" parameter, the same one for both agreement rows.
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String resp_msg) {
                // The result is cast to String and treated as JSON; its "content" field is passed
                // to the web screen under INTENT_KEY_STRING.
                String content = OrgJsonUtil.optString((String) object, "content");

                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, content);
                IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
            }

            @Override
            public void onFail(String resp_code, String resp_msg) {

            }
        });
    }

    //弹出登出提示
    private void showLogout() {
        // The title is a literal string; the message and both button labels come from string
        // resources.
        DialogUtil.showMessageDg(this, "提示", getString(R.string.activity_setting7), getString(R.string.cancel), getString(R.string.sure), null, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int button_id, Object object) {
                // onClick does not check button_id, so every click this listener receives runs
                // ToolsUtil.tokenInvalid before the dialog is dismissed.
                ToolsUtil.tokenInvalid(activity, true);
                dialog.dismiss();
            }
        });
    }

}
