/*
 * Result panel with an image, a message and a settings button; a tap on the button hands the
 * context to IntentUtil.gotoWifiActivity. Each setter does nothing until findViews has looked up
 * its view. The message can come from a string resource or from HTML text.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.IntentUtil;

public class CustomRequestResultView extends BaseViewGroup {

    private TextView no_network_txt;
    private ImageView no_network_img;
    private Button btn_setting;

    public CustomRequestResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomRequestResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRequestResultView(Context context) {
        super(context);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_request_result;
    }

    @Override
    public void findViews() {
        setTag(CustomRequestResultView.class.getSimpleName());
        no_network_txt = findViewByIds(R.id.no_network_txt);
        no_network_img = findViewByIds(R.id.no_network_img);
        btn_setting = findViewByIds(R.id.btn_setting);
    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void widgetListener() {
        // btn_setting is used here without a null check, so findViews must run before
        // widgetListener.
        btn_setting.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentUtil.gotoWifiActivity(context);
            }
        });

    }

    public void setImg(int id) {
        if (no_network_img != null)
            no_network_img.setImageResource(id);
    }

    public void setTxt(int id) {
        if (no_network_txt != null)
            no_network_txt.setText(id);
    }

    public void setTxt(String text) {
        if (no_network_txt != null)
            no_network_txt.setText(Html.fromHtml(text));
    }

    public void setBtnVisible(boolean visible) {
        if (btn_setting != null)
            btn_setting.setVisibility(visible ? VISIBLE : GONE);
    }
}
