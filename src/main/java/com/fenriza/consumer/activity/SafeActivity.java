/*
 * Shows the account-and-security screen: the bound phone number and whether a login password is
 * set, both read from the user info held by ModuleBaseApplication. onResume reloads that info each
 * time the screen returns to the front, so a password set or a number changed on another screen
 * shows up here. One click handler serves both rows and routes to the phone-change,
 * password-change or password-set screen.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.peldetra.modulecommon.widget.view.CustomSettingItemView;
import com.fenriza.consumer.R;

/**
 * 账户与安全
 */
public class SafeActivity extends BaseActivity {

    private TitleView titleview;
    private CustomSettingItemView view_pas, view_safe;

    /**
     * Snapshot of the user info taken on each resume; the click handler reads it to choose the
     * password flow.
     */
    private UserInfoBean bean;

    @Override
    public int getContentViewId() {
        return R.layout.activity_safe;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        view_pas = findViewByIds(R.id.view_pas);
        view_safe = findViewByIds(R.id.view_safe);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleview.setTitle("账户与安全");
        // Placeholder text until onResume replaces it from the user info; it stays if no user info
        // is available.
        view_pas.setContent("已设置");
    }

    @Override
    public void onResume() {
        super.onResume();
        bean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // With no user info, the phone row is not filled and the password row keeps its earlier
        // text.
        if (null != bean) {
            view_safe.setContent(bean.getPhone());
            if ("1".equals(bean.getIsSetPassword())) {
                view_pas.setContent("已设置");
            } else {
                view_pas.setContent("未设置");
            }
        }
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
        // While bean is null, tapping the password row does nothing, because the password branch
        // requires user info.
        IForbidClickListener onClickListener = new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // Both items share this listener: the password item sets or changes the password,
                // the phone item opens the change of phone number.
                if (v.getId() == R.id.view_safe) {
                    IntentUtil.gotoActivity(activity, ChangePhoneNumActivity.class);
                } else if (v.getId() == R.id.view_pas && null != bean) {
                    // "1" 表示已设置密码
                    if ("1".equals(bean.getIsSetPassword())) {
                        // The listener passed here dismisses the dialog and then opens the
                        // change-password screen.
                        DialogUtil.showMessageDg(activity,
                                "密码已设置，您是否需要修改密码",
                                "", "暂不修改", StringUtil.makeColorText("修改密码", "#FF7700"), null, new CustomDialog.OnDialogClickListener() {
                                    @Override
                                    public void onClick(CustomDialog dialog, int flag, Object o) {
                                        dialog.dismiss();
                                        IntentUtil.gotoActivity(activity, ChangePasswordActivity.class);
                                    }
                                }, Gravity.CENTER);
                    } else {
                        // No password is set yet, so the user goes straight to setting one, with
                        // no dialog.
                        IntentUtil.gotoActivity(activity, SetPasswordActivity.class);
                    }
                }
            }
        };
        // Both rows get the same instance; the handler tells them apart by view id.
        view_pas.setOnClickListener(onClickListener);
        view_safe.setOnClickListener(onClickListener);
    }

}
