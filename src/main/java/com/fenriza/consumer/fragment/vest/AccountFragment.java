/*
 * Shows the account screen: the user's nickname and avatar, plus rows that lead to member
 * authentication, customer service and settings. The profile is read from the application's user
 * bean in onResume, so it is refreshed each time the screen comes back. The service row opens a
 * confirm dialog whose positive button passes a number to callPhone, which opens the system
 * dialer.
 */
package com.fenriza.consumer.fragment.vest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.vest.MemberAuthenticationActivity;
import com.fenriza.consumer.activity.vest.VestSettingActivity;

/**
 * Description :  Account
 */
public class AccountFragment extends BaseFragment {

    private ImageView iv_avatar;
    private TextView txt_account;

    private RelativeLayout relative_member, relative_service, relative_setting;

    public static AccountFragment getInstance() {
        return new AccountFragment();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.fragment_account;
    }

    @Override
    protected void findViews() {
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_account = findViewByIds(R.id.txt_account);

        relative_member = findViewByIds(R.id.relative_member);
        relative_service = findViewByIds(R.id.relative_service);
        relative_setting = findViewByIds(R.id.relative_setting);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reading in onResume instead of init means profile changes made on other screens show on
        // return. It requires a non-null user bean.
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        txt_account.setText(userInfoBean.getNickname());
        Util.loadImage(activity, userInfoBean.getHeadImgUrl(), iv_avatar);
    }

    @Override
    protected void widgetListener() {

        relative_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, MemberAuthenticationActivity.class);
            }
        });

        relative_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCall();
            }
        });

        relative_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, VestSettingActivity.class);
            }
        });

    }

    //  客服电话

    private void showCall() {
        // A two-button confirm dialog: the positive button dials, and the neutral one only closes
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否要联系客服");
        builder.setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callPhone("0000-00000000");
                builder.create().dismiss();
            }
        });
        builder.setNeutralButton("暂不联系", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                builder.create().dismiss();
            }
        });

        builder.show();
    }

    /**
     * 拨打电话（跳转到拨号界面）
     *
     * @param phoneNum 电话号码
     */
    private void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        // startActivity throws ActivityNotFoundException when no app can handle the dial intent.
        startActivity(intent);

    }

}
