/*
 * Runs the home screen. It fills a city label from one AMap location fix, shows a banner, and
 * shows a scrolling headline ticker fed by a TITLE_INFO request. It also shows a fixed two-row
 * list. init builds the list and starts the location fix and both network requests, and each
 * result arrives later in its own callback. widgetListener wires the clicks and uses mAdapter, so
 * it needs init to have run first. The entities field links the headline callback to the ticker
 * click handler, which looks up a headline by the index that the ticker reports.
 */
package com.fenriza.consumer.fragment.vest;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.stx.xhb.androidx.XBanner;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.vest.HomeHotNewsDetailActivity;
import com.fenriza.consumer.activity.vest.PetsCommunityActivity;
import com.fenriza.consumer.activity.vest.PetsShareActivity;
import com.fenriza.consumer.activity.vest.RecommendItemActivity;
import com.fenriza.consumer.adapter.HomeAdapter;
import com.fenriza.consumer.bean.BannerBean;
import com.fenriza.consumer.bean.HomeBean;
import com.fenriza.consumer.bean.HomeHotNewsBean;
import com.fenriza.consumer.widget.VerticalTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseFragment {
    private TextView txt_location;
    private XBanner xbanner;
    private RecyclerView recycler;
    private HomeAdapter mAdapter;
    private TextView txt_cat_community;
    private TextView txt_dog_community;
    private VerticalTextView verify;
    private ImageView iv_pets_share;
    /**
     * Holds the headlines from the last successful TITLE_INFO response, in the same order as the
     * ticker's title list. It is null until that request succeeds.
     */
    private List<HomeHotNewsBean> entities;

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findViews() {
        txt_location = findViewByIds(R.id.txt_location);
        xbanner = findViewByIds(R.id.xbanner);
        txt_cat_community = findViewByIds(R.id.txt_cat_community);
        txt_dog_community = findViewByIds(R.id.txt_dog_community);
        verify = findViewByIds(R.id.verify);
        iv_pets_share = findViewByIds(R.id.iv_pets_share);
        recycler = findViewByIds(R.id.recycler);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // This local list of HomeBean hides the entities field of headlines. Its two rows are
        // added after the adapter is built but before the adapter is attached to the RecyclerView.
        List<HomeBean> entities = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
        mAdapter = new HomeAdapter(entities);
        entities.add(new HomeBean(R.drawable.ic_home01, "萌圈故事"));
        entities.add(new HomeBean(R.drawable.ic_home02, "萌宠俱乐部"));
        recycler.setAdapter(mAdapter);
        // The three startup calls do not depend on one another, and their callbacks can finish in
        // any order.
        initMap();
        titleInfo();
        getBanner();
    }

    @Override
    protected void widgetListener() {
        txt_cat_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "猫咪星团");
                IntentUtil.gotoActivity(activity, PetsCommunityActivity.class, bundle);

            }
        });
        txt_dog_community.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "狗狗社区");
                IntentUtil.gotoActivity(activity, PetsCommunityActivity.class, bundle);
            }
        });
        iv_pets_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.gotoActivity(activity, PetsShareActivity.class);
            }
        });
        // The row position picks the "type" extra: position 0 sends "2" and any other row sends
        // "3". For example, tapping the second row opens RecommendItemActivity with type "3" and
        // that row's name as the title.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                HomeBean item = mAdapter.getItem(position);
                Bundle bundle = new Bundle();
                if (position == 0) {
                    bundle.putString("type", "2");
                } else {
                    bundle.putString("type", "3");
                }
                bundle.putString("title", item.getName());
                IntentUtil.gotoActivity(activity, RecommendItemActivity.class, bundle);
            }
        });
        verify.setOnItemClickListener(new VerticalTextView.OnItemClickListener() {
            @Override
            public void onItemClick(int current) {
                // current is the ticker's index into its title list, and that list was built from
                // entities in the same order. So this index picks the headline whose id is passed
                // on.
                HomeHotNewsBean bean = entities.get(current);
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                IntentUtil.gotoActivity(activity, HomeHotNewsDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Asks the server for banner data but ignores the reply. A successful reply only decides
     * whether two bundled drawables get shown.
     */
    private void getBanner() {
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.GET_BANNER, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object object, String msg) {
                List<BannerBean> list = new ArrayList<>();
                list.add(new BannerBean(R.drawable.banner01));
                list.add(new BannerBean(R.drawable.banner02));
                xbanner.setBannerData(list);
                // XBanner gives each slot's model back as an Object, so the cast to BannerBean
                // matches the list set just above. Glide then loads the drawable's resource id
                // into that slot's view.
                xbanner.loadImage((banner, model, view, position) -> {
                    BannerBean entity = (BannerBean) model;
                    GlideUtil.loadImage(activity, entity.getResId(), (ImageView) view);
                });
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the banner gets no data, and only the server message is toasted.
                showToast(msg);
            }
        });
    }

    /**
     * Requests headlines with type "1". On success it stores them in the entities field and starts
     * the ticker automatically.
     */
    private void titleInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        RequestUtil.getInstance().get(ConfigServer.TITLE_INFO, params, new HttpRequestCallBack(HomeHotNewsBean.class, true) {
            @Override
            public void onSuccess(Object object, String msg) {
                // The cast relies on the callback, built with HomeHotNewsBean.class and true,
                // handing back a List of that bean. The ticker click handler later reads this same
                // field by index.
                entities = (List<HomeHotNewsBean>) object;
                List<String> titleList = new ArrayList<>();
                for (HomeHotNewsBean entity : entities) {
                    titleList.add(entity.getTitle());
                }
                verify.setTextList(titleList);
                // Styles the ticker, sets it to show each title for 3000 and animate for 500, and
                // only then starts scrolling. This way auto-scroll begins with the full
                // configuration in place.
                verify.setText(14, 5, Color.GRAY);
                verify.setTextStillTime(3000);
                verify.setAnimTime(500);
                verify.startAutoScroll();

            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    //声明定位回调监听器
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // AMap reports success as error code 0. Only then is the city written to the
                // label; any other code is only logged, and a null location is ignored.
                if (amapLocation.getErrorCode() == 0) {
                    txt_location.setText(amapLocation.getCity());
                } else {
                    LogUtil.e("错误码：" + amapLocation.getErrorCode() + "---错误日志："
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;

    /**
     * Creates the location client, attaches the listener and starts a fix. Options request high
     * accuracy, address data and a single fix, with active Wi-Fi scanning on and mock locations
     * refused.
     */
    private void initMap() {
        //初始化client
        locationClient = new AMapLocationClient(activity);
        //设置定位回调监听
        locationClient.setLocationListener(mLocationListener);
        // 声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = null;
        // 初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(mode);
        // 返回地址信息
        mLocationOption.setNeedAddress(true);
        // 单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        // 设置定位间隔,单位毫秒
        mLocationOption.setInterval(60 * 60 * 1000);
        locationClient.setLocationOption(mLocationOption);
        locationClient.startLocation();
    }

    /**
     * Lets callers ask for a new fix. The null check covers calls made before initMap has created
     * the client.
     */
    public void startLocation() {
        if (locationClient != null)
            locationClient.startLocation();
    }


}
