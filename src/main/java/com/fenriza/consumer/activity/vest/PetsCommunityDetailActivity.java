/*
 * Shows one pet topic with its avatar and a fixed text picked by community and topic, and lets the
 * user send a consultation message through a dialog. init reads the values passed from
 * PetsCommunityActivity, picks the text and loads the avatar. widgetListener opens
 * VestConsultDialog from the contact button, and the dialog's confirm callback passes the typed
 * message to subInfo.
 */
package com.fenriza.consumer.activity.vest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.widget.AutoBgButton;
import com.fenriza.consumer.R;
import com.fenriza.consumer.widget.VestConsultDialog;

import java.util.HashMap;

/**
 * @Describe: 萌宠社区详情
 */
public class PetsCommunityDetailActivity extends BaseActivity {

    private ImageView iv_avatar;
    private TextView txt_name;
    private TextView txt_content;
    private AutoBgButton btn_contact;

    /**
     * The empty name and title and a resId of zero remain in effect when init receives no bundle.
     */
    private String name = "";
    private String title = "";
    private int resId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pets_community_detail;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_name = findViewByIds(R.id.txt_name);
        txt_content = findViewByIds(R.id.txt_content);
        btn_contact = findViewByIds(R.id.btn_contact);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            name = savedInstanceState.getString("name");
            title = savedInstanceState.getString("title");
            resId = savedInstanceState.getInt("resId");
        }
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        txt_name.setText(name);
        // Text comes from six string resources: the title selects the dog or cat group, then the
        // name selects the meirong or yumiao resource. Any other name, including an empty one,
        // falls through to the tijian resource, and any title that is not the dog one gives the
        // cat texts.
        if ("狗狗社区".equals(title)) {
            if ("《萌宠美容》".equals(name)) {
                txt_content.setText(R.string.dog_meirong);
            } else if ("《萌宠育苗》".equals(name)) {
                txt_content.setText(R.string.dog_yumiao);
            } else {
                txt_content.setText(R.string.dog_tijian);
            }
        } else {
            if ("《萌宠美容》".equals(name)) {
                txt_content.setText(R.string.cat_meirong);
            } else if ("《萌宠育苗》".equals(name)) {
                txt_content.setText(R.string.cat_yumiao);
            } else {
                txt_content.setText(R.string.cat_tijian);
            }
        }

        // resId is the avatar drawable forwarded from the tapped list entry.
        GlideUtil.loadImage(activity, resId, iv_avatar);
    }

    @Override
    protected void widgetListener() {
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDialog();
            }
        });
    }

    /**
     * Builds a new dialog on each tap. Cancel only closes it; confirm closes it first and then
     * submits the entered text.
     */
    private void initDialog() {
        VestConsultDialog mConsultDialog = new VestConsultDialog(activity);
        mConsultDialog.setOnClickBottomListener(new VestConsultDialog.OnClickBottomListener() {
            @Override
            public void onLeftClick() {
                mConsultDialog.dismiss();
            }

            @Override
            public void onRightClick(String feedback) {
                mConsultDialog.dismiss();
                subInfo(feedback);
            }
        }).show();
    }

    /**
     * Sends only the content field; either outcome ends in a toast and the screen stays open,
     * whereas the member authentication form finishes after success.
     */
    private void subInfo(String feedback) {
        // 提交信息
        showProgress();
        // Sends the consultation to the same endpoint used by member authentication.
        HashMap<String, Object> params = new HashMap<>();
        params.put("content", feedback);
        RequestUtil.getInstance().postJson(ConfigServer.SUB_INFO, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, "提交成功");
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

}
