/*
 * Shows the signed-in user's phone, masked ID number, real name and head image. findViews binds
 * the widgets once, and onResume reads the user info from the application singleton each time the
 * screen comes back to the foreground, so changes made on other screens appear here. When the
 * singleton holds no user info, the views keep whatever they showed before.
 */
package com.fenriza.consumer.activity.usercenter;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;

public class IDCardAuthActivity extends BaseActivity {

    private TitleView title_view;
    private ImageView img_photo;
    private TextView txt_phone;
    private TextView txt_id_no;
    private TextView txt_id_name;

    @Override
    public int getContentViewId() {
        return R.layout.activity_idcard_auth;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        img_photo = findViewByIds(R.id.img_photo);
        txt_id_name = findViewByIds(R.id.txt_id_name);
        txt_id_no = findViewByIds(R.id.txt_id_no);
        txt_phone = findViewByIds(R.id.txt_phone);
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void widgetListener() {
        title_view.setLeftBtnImg();
    }

    @Override
    public void onResume() {
        super.onResume();
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            String phone = userInfoBean.getPhone();
            // The ID is masked before display by keeping the first six and last four digits of an
            // 18-digit run, e.g. 110101199001011234 becomes 110101****1234; a value with no 18
            // consecutive digits, such as one ending in a letter, is shown unchanged.
            String id = userInfoBean.getIdCard();
            // 中间8位数字替换为****
            id = id.replaceAll("(\\d{6})\\d{8}(\\d{4})", "$1****$2");

            txt_phone.setText(phone);
            txt_id_no.setText(id);
            txt_id_name.setText(userInfoBean.getRealName());
            // The image is loaded with the activity as context, straight into img_photo.
            Util.loadImage(activity, userInfoBean.getHeadImgUrl(), img_photo);
        }
    }

}
