/*
 * Shows one tab per material category fetched from the server, each backed by a
 * QualityPhotoFragment, and saves the collected photo records when the title bar's right button is
 * pressed. The fragments write into the public namesMap and namesAddMap maps, keyed by category
 * name followed by photo position. uploadData later reads namesMap to build the save request. The
 * pager adapter must be attached before initMagicIndicator binds the indicator to the pager, which
 * is why both happen inside the category request's success callback.
 */
package com.fenriza.consumer.activity.usercenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.MaterialDataAdapter;
import com.fenriza.consumer.bean.MaterialDataTitleBean;
import com.fenriza.consumer.bean.MaterialsTempBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QualityPhotoActivity extends BaseActivity {

    private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private List<String> mDataList;
    private List<Fragment> tabFragments;
    private MaterialDataAdapter mAdapter;
    private boolean isFlag = true;
    /**
     * TreeMap keeps keys in string order, so for one category "x10" sorts before "x2" and that is
     * the order entries are sent in.
     */
    public Map<String, Object> namesMap = new TreeMap<>(); //临时保存照片数据
    public Map<String, Object> namesAddMap = new TreeMap<>(); //临时保存照片数据
    private String orderId = "";

    /**
     * Only assigned from restored state in init, so on a fresh start it stays false.
     */
    private boolean isUserCenterInTo = false;//是否从个人中心-图片库模块跳转进此界面

    @Override
    protected int getContentViewId() {
        return R.layout.activity_quality_photo;
    }

    /**
     * 查找控件ID
     */
    @Override
    protected void findViews() {
        titleView = findViewById(R.id.title_view);
        magicIndicator = findViewById(R.id.magic_indicator);
        mViewPager = findViewById(R.id.view_pager);
    }

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // On a first launch savedInstanceState is null, so orderId stays empty and
        // isUserCenterInTo stays false.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId", "");
            isUserCenterInTo = savedInstanceState.getBoolean("isUserCenterInTo", false);
        }
        // The fallback runs only when restored state says the screen came from the user center and
        // carries no order id. It tries the application's last order id first, then a preference
        // stored under the current user id, with an empty string as the default.
        if (isUserCenterInTo && TextUtils.isEmpty(orderId)) {
            if (!TextUtils.isEmpty(ModuleBaseApplication.getInstance().getLastOrderId())) {
                orderId = ModuleBaseApplication.getInstance().getLastOrderId();
            } else {
                orderId = SPUtils.getString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), "");
            }
        }
        // The lists and adapter are created before the request so the success callback can fill
        // them.
        mDataList = new ArrayList<>();
        tabFragments = new ArrayList<>();
        mAdapter = new MaterialDataAdapter(getSupportFragmentManager());
        getAllByCategory();
    }

    private void getAllByCategory() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("category", "demand_material");
        // The success result is cast to a list of title beans.
        RequestUtil.getInstance().get(ConfigServer.GET_ALL_BY_CATEGORY, map, new HttpRequestCallBack(MaterialDataTitleBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                List<MaterialDataTitleBean> entities = (List<MaterialDataTitleBean>) result;
                // Each category adds its title and its fragment at the same index, so mDataList
                // and tabFragments stay aligned. The navigator reads titles by index, and a title
                // click selects the page with that index.
                for (MaterialDataTitleBean entity : entities) {
                    mDataList.add(entity.getName());
                    tabFragments.add(QualityPhotoFragment.newInstance(entity.getId(), entity.getName(), entity.getSort(), entity.getId()));
                }
                mAdapter.setTabFragments(tabFragments);
                mViewPager.setAdapter(mAdapter);
                // Runs only after the pager has its adapter, because ViewPagerHelper.bind ties the
                // indicator to the pager's pages.
                initMagicIndicator();
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new NavigatorAdapter());
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Puts the splitter drawable between titles only, not before the first or after the last,
        // inset 15dp top and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    /**
     * 监听事件的设置
     */
    @Override
    protected void widgetListener() {
        // Saving sends everything collected in namesMap across all tabs, not just the visible one.
        titleView.setRightBtnTxt("保存", new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                uploadData();
            }
        });
    }

    private class NavigatorAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            // Returns 0 while the category list has not been created.
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // The title fades from gray to orange as its page is scrolled into place.
            SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setText(mDataList.get(index));
            simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
            simplePagerTitleView.setSelectedColor(Color.parseColor("#FF7700"));
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            // MODE_EXACTLY draws a fixed 40dp line under the title instead of spanning the title's
            // width.
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineHeight(UIUtil.dip2px(context, 4));
            indicator.setLineWidth(UIUtil.dip2px(context, 40));
            indicator.setRoundRadius(UIUtil.dip2px(context, 5));
            indicator.setStartInterpolator(new AccelerateInterpolator());
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(Color.parseColor("#FF7700"));
            return indicator;
        }
    }

    private void uploadData() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (Map.Entry<String, Object> entry : namesMap.entrySet()) {
                MaterialsTempBean value = (MaterialsTempBean) entry.getValue();
                String materialName;
                // Keys are built by the fragment as category name plus position, so the position's
                // digits are stripped to recover the name. For example, position 3 in "其他" gives
                // "其他3" and one character is removed, while position 12 gives "其他12" and two are
                // removed. Positions of 100 or more would leave a digit behind.
                if (value.getPosition() >= 10) {
                    materialName = entry.getKey().substring(0, entry.getKey().length() - 2);
                } else {
                    materialName = entry.getKey().substring(0, entry.getKey().length() - 1);
                }
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("imgName", value.getUrl());
                jsonObject2.put("materialName", materialName);
                jsonObject2.put("orderId", orderId);
                // Each record is sent with a fixed saleId of "0" and an empty remark.
                jsonObject2.put("saleId", "0");
                jsonObject2.put("remark", "");
                jsonObject2.put("sort", value.getSort());
                jsonObject2.put("sysDictId", value.getId());
                jsonArray.put(jsonObject2);
            }
            jsonObject.put("materialImgReqList", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress();
        HashMap<String, Object> params = OrgJsonUtil.jsonObject2Map(jsonObject);
        // A successful save only hides the progress indicator. The maps are not cleared, so saving
        // again resends the same records.
        RequestUtil.getInstance().postJson(ConfigServer.SAVE_MATERIAL, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();

            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }
}
