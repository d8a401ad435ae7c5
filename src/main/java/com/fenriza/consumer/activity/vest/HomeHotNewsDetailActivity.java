/*
 * Loads one hot-news article by id from the server and shows its title, a header image and its
 * HTML body. init reads the id and styles the title bar, then consultInfo requests the article and
 * fills the views in its success callback. imageGetter resolves the images embedded in the HTML
 * while the body is parsed.
 */
package com.fenriza.consumer.activity.vest;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.HomeHotNewsDetailBean;

import java.util.HashMap;

/**
 * @Describe: 热点咨询详情
 */
public class HomeHotNewsDetailActivity extends BaseActivity {

    private ImageView iv_avatar;
    private TextView txt_name;

    private TextView txt_content;

    /**
     * Stays empty when init gets no bundle, and is then sent unchanged in the request.
     */
    private String id = "";

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_hot_news_detail;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        iv_avatar = findViewByIds(R.id.iv_avatar);
        txt_name = findViewByIds(R.id.txt_name);
        txt_content = findViewByIds(R.id.txt_content);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
        }
        titleView.setLeftBtnImg(R.drawable.arrow_left_black);
        titleView.setTitleBgColor(R.color.color_F0F2F5);
        titleView.setTitleTxtColor(R.color.color_333);

        consultInfo();

    }

    private void consultInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        RequestUtil.getInstance().get(ConfigServer.CONSULT_INFO, params, new HttpRequestCallBack(HomeHotNewsDetailBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                HomeHotNewsDetailBean data = (HomeHotNewsDetailBean) result;
                txt_name.setText(data.getTitle());
                // The body is parsed as HTML, and each image tag's source is handed to
                // imageGetter.
                txt_content.setText(Html.fromHtml(data.getContent(), imageGetter, null));
                Util.loadImage(activity, data.getImage(), iv_avatar);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Treats each image source as a local file path and returns null when Drawable.createFromPath
     * cannot decode it. Bounds use the intrinsic size, so a 300 by 200 pixel image is laid out at
     * 300 by 200.
     */
    final Html.ImageGetter imageGetter = source -> {
        Drawable drawable = Drawable.createFromPath(source);
        if (drawable == null) {
            return null;
        }
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    };

    /**
     * No listeners are attached; the page only displays the loaded article.
     */
    @Override
    protected void widgetListener() {

    }
}
