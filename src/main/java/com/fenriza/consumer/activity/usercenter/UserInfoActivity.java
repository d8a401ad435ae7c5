/*
 * Edit-profile screen that fills phone, nickname and avatar from the cached UserInfoBean on each
 * onResume. Tapping the nickname row opens SetNickActivity for a result with request code 2000,
 * and tapping the avatar opens ModifyAvatarActivity. A returned nickname is written straight into
 * txt_nick in onActivityResult. That callback runs before onResume, which then reloads the cached
 * bean that SetNickActivity has already updated.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

/**
 * 编辑资料界面
 */
public class UserInfoActivity extends BaseActivity {
    private TitleView titleview;
    private View view_nick;
    private TextView txt_phone, txt_nick;
    private ImageView img_portrait;

    @Override
    public int getContentViewId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void findViews() {
        titleview = findViewByIds(R.id.title_view);
        view_nick = findViewByIds(R.id.view_nick);
        txt_phone = findViewByIds(R.id.txt_phone);
        txt_nick = findViewByIds(R.id.txt_nick);
        img_portrait = findViewByIds(R.id.img_portrait);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        titleview.setTitle("编辑资料");
    }

    @Override
    public void onResume() {
        super.onResume();

        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (null != userInfoBean) {
            LogUtil.e("设置头像  onResume()  " + userInfoBean.toString());
            String phone = userInfoBean.getPhone();
            txt_phone.setText(phone);
            String nick = userInfoBean.getNickname();
            // Any nickname containing "*" is replaced by the username; for example "ab*c" shows
            // the username instead.
            if (nick != null && nick.contains("*")) {
                nick = userInfoBean.getUsername();
            }
            // A null or empty nickname shows the "未设置" placeholder.
            if (TextUtils.isEmpty(nick)) {
                txt_nick.setText("未设置");
            } else {
                txt_nick.setText(nick);
            }

            headImg(userInfoBean.getHeadImgUrl());
        }
    }

    /**
     * The image loads asynchronously; once it arrives it is shown and also stored in CacheDisk
     * with the URL as its key.
     */
    private void headImg(final String headImg) {
        YmUtils.getInstance().loadBitmap(headImg, new OnObjectCallBack<Drawable>() {
            @Override
            public void onResult(Drawable drawable) {
                img_portrait.setImageDrawable(drawable);
                CacheDisk.getInstance(activity).putDrawable(headImg, drawable);
            }
        });
    }

    @Override
    public void widgetListener() {
        titleview.setLeftBtnImg();
        view_nick.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                Bundle b = new Bundle();
                String nick = txt_nick.getText().toString();
                // The placeholder is turned back into an empty string so SetNickActivity starts
                // blank. A real nickname equal to "未设置" would also be sent as empty.
                b.putString("nick", nick.equals("未设置") ? "" : nick);
                // Request code 2000 must match the check in onActivityResult, or the returned
                // nickname is ignored.
                IntentUtil.gotoActivityForResult(activity, SetNickActivity.class, b, 2000);
            }
        });

        img_portrait.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                IntentUtil.gotoActivity(activity, ModifyAvatarActivity.class);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold, so a cancelled result, another request code or a null
        // intent leaves txt_nick unchanged. SetNickActivity always attaches extras, and a missing
        // key gives "".
        if (resultCode == RESULT_OK) if (requestCode == 2000) if (null != data) {
            Bundle bundle = data.getExtras();
            String nick = bundle.getString("nick", "");
            txt_nick.setText(nick);
        }
    }

}
