/*
 * Lists account managers near the current location and reloads that list whenever it may have
 * changed. The location comes from the application-wide LocationBean. localCityManager posts its
 * city code, district code and coordinates, plus any city picked in the city chooser, to the
 * local-manager endpoint. It then replaces the adapter data and toggles a no-data panel. Reloads
 * happen in init, on every onResume, on pull-to-refresh and load-more, and on a type-4
 * BindUserFriendEvent. Picking a city updates the request's cityCodeBySwitch and geocodes the
 * chosen address into a new application LocationBean. Both back paths finish with RESULT_OK, and
 * the EventBus registration from init is released in onDestroy.
 */
package com.fenriza.consumer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.BindUserFriendEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.NearbyManagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 附近客户经理
 */
public class NearbyManagerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView img_left;
    private View view_black;
    private LinearLayout linearNoData;
    private SmartRefreshLayout refreshLayout;
    /**
     * From the intent extra "type". Any non-empty value adds userType 4 to the request, and the
     * value is also passed to the adapter.
     */
    private String mType = "";
    private NearbyManagerAdapter adapter;
    /**
     * From an intent extra, passed to the adapter together with mType. onNewIntent reads both
     * again.
     */
    private String managerUserId;
    private TextView location;

    /**
     * Coordinates returned by the city chooser as strings. They are used only when geocoding
     * yields no address.
     */
    private String cityLat;
    private String cityLot;
    private LocationBean locationBean;

    //切换后选择的城市码
    private String cityCode = "";
    /**
     * cityName and address are kept for the LocationBean that getAddressLocalSuccess builds.
     * address is the chosen area name joined with the chosen address.
     */
    private String cityName;
    private String address;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_nearby_manager;
    }

    @Override
    protected void findViews() {
        recyclerView = findViewByIds(R.id.recyclerView);
        view_black = findViewByIds(R.id.view_black);
        img_left = findViewByIds(R.id.img_left);
        location = findViewByIds(R.id.location);
        linearNoData = findViewByIds(R.id.linear_no_data);
        refreshLayout = findViewByIds(R.id.refreshLayout);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        // The adapter is given this activity; onDestroy clears that context again.
        adapter = new NearbyManagerAdapter(this);
        // The city label is filled only when a location is already known. Later requests are
        // skipped while no location is known.
        locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean != null) {
            location.setText(locationBean.getCityName());
        }
        // Without extras, both values are null. TextUtils.isEmpty treats null as empty, so no
        // userType is sent.
        mType = getIntent().getStringExtra("type");
        managerUserId = getIntent().getStringExtra("managerUserId");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setType(mType, managerUserId);
        // Starting a chat from a row closes this screen.
        adapter.setListener(new NearbyManagerAdapter.IStartToChatListener() {
            @Override
            public void onStartToChat() {
                finish();

            }
        });
        recyclerView.setAdapter(adapter);
        //请求网络加载数据
        localCityManager(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads without a progress dialog each time the screen returns to the foreground, for
        // example after the city chooser closes.
        localCityManager(false);
    }

    @Override
    protected void widgetListener() {
        img_left.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                setResult(RESULT_OK);
                IntentUtil.finish(activity);
            }
        });
        location.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                Bundle bundle = new Bundle();
                // Opens the chooser with flag "1". Its result comes back under request code 2014
                // and is handled in onActivityResult.
                bundle.putString("flag", "1");
                IntentUtil.gotoActivityForResult(activity, ChoiceCityActivity.class, bundle, 2014);
            }
        });

        // There is no paging: refresh and load-more both reload the whole list. Their indicators
        // finish at once instead of waiting for the response.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                localCityManager(false);
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                localCityManager(false);
                refreshLayout.finishRefresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindUserFriendEvent(BindUserFriendEvent event) {
        // Only type-4 events trigger a reload; other types are ignored.
        if (event.getType() == 4) {
            localCityManager(false);
        }
    }

    /**
     * 获取本地城市内的客户经理
     */
    private void localCityManager(boolean showProgress) {
        if (showProgress) {
            showProgress();
        }
        // Read again on every call, so a LocationBean written by the geocode listener is picked
        // up. With no location, no request is sent and only the dialog is closed.
        locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean == null) {
            dismissProgress();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());//本地定位城市码
        params.put("adCode", locationBean.getAdCode());//本地定位当前区
        params.put("latitude", locationBean.getLatitude());//本地定位位纬度
        params.put("longitude", locationBean.getLongitude());//本地定位位经度
        // Empty until a city is chosen; after that, it holds the chosen city's code.
        params.put("cityCodeBySwitch", cityCode);//切换后选择的定位城市码
        if (!TextUtils.isEmpty(mType)) {
            params.put("userType", 4);//用户类型
        }
        RequestUtil.getInstance().postJson(ConfigServer.LOCAL_CITY_MANAGER, params, new HttpRequestCallBack(NearbyManagerBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                // The cast relies on the list form of the callback selected by the true flag in
                // the constructor.
                ArrayList<NearbyManagerBean> data = (ArrayList<NearbyManagerBean>) result;
                adapter.setNewInstance(data);
                // An empty list still replaces the adapter data, and then the no-data panel takes
                // the refresh layout's place.
                if (data.size() <= 0) {
                    setNoData(true);
                } else {
                    setNoData(false);
                }
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                // Failure leaves the old adapter data in place but hides it behind the no-data
                // panel.
                setNoData(true);
                dismissProgress();
                showToast(msg);
            }
        });


    }

    /**
     * Shows exactly one of the two views. GONE also frees the hidden view's layout space.
     */
    private void setNoData(boolean isNoData) {
        if (isNoData) {
            linearNoData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            linearNoData.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2014 is the request code used when launching the city chooser.
        if (requestCode == 2014 && resultCode == RESULT_OK) {
            if (data != null) {
                if (data != null) {
                    String code = data.getStringExtra("cityCode");
                    cityName = data.getStringExtra("cityName");
                    String areaName = data.getStringExtra("areaName");
                    String address = data.getStringExtra("address");

                    cityLat = data.getStringExtra("lat");
                    cityLot = data.getStringExtra("lot");

                    LogUtil.e("NearbyManagerActivity cityName  = " + cityName);
                    location.setText(cityName);
                    // Set before the reload below, so that request already carries the chosen
                    // cityCodeBySwitch.
                    cityCode = code;
                    this.address = areaName + address;
                    GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
                    geocodeSearch.setOnGeocodeSearchListener(new SearchListener());
                    // Geocoding is asynchronous. The reload just below still sends the old
                    // LocationBean's coordinates, and the new bean only affects later loads.
                    GeocodeQuery query = new GeocodeQuery(areaName + address, code);
                    geocodeSearch.getFromLocationNameAsyn(query);
                }
            }
            localCityManager(true);
        }
    }

    //地理编码搜索监听器
    private class SearchListener implements GeocodeSearch.OnGeocodeSearchListener {
        /**
         * Only forward geocoding is used, so reverse results are ignored.
         */
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // 解析result获取经纬度
            if (rCode == 1000) {
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null && geocodeResult.getGeocodeAddressList().size() > 0) {
                    // Only the first match is used. Its adcode becomes the district code, while
                    // the saved city code stays the chosen one.
                    GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
                    double latitude = address.getLatLonPoint().getLatitude();// 获取纬度
                    double longitude = address.getLatLonPoint().getLongitude();// 获取经度
                    String cityName = address.getCity(); // 城市名称
                    String cityCode = address.getAdcode();// 当前区

                    getAddressLocalSuccess(latitude, longitude, cityName, cityCode);

                } else {
                    //得不到地址时，采用选择城市返回的lat和lot
                    if (!TextUtils.isEmpty(cityLat) && !TextUtils.isEmpty(cityLot)) {
                        // Here cityName and cityCode are the activity fields from the chooser, so
                        // adCode receives the chosen city code.
                        getAddressLocalSuccess(Double.parseDouble(cityLat), Double.parseDouble(cityLot), cityName, cityCode);
                    } else {
                        showToast("地址名出错");
                    }
                }

            }

        }
    }


    /**
     * Replaces the application LocationBean. The city code and address come from the fields set by
     * the chooser, not from the parameters. The next localCityManager call sends these values.
     */
    private void getAddressLocalSuccess(double latitude, double longitude, String cityName, String adcode) {
        LocationBean locationBean = new LocationBean();
        locationBean.setLatitude(latitude);
        locationBean.setLongitude(longitude);
        locationBean.setCityName(cityName);
        locationBean.setCityCode(cityCode);
        locationBean.setAddress(address);
        locationBean.setAdCode(adcode);
        ModuleBaseApplication.getInstance().setLocationBean(locationBean);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.e(" NearbyManagerActivity  onKeyDown  ");
        // Back finishes with RESULT_OK, like the left button. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            IntentUtil.finish(activity);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates the type and manager id on the adapter without reloading. The onResume that
        // follows reloads with the new mType.
        mType = intent.getStringExtra("type");
        managerUserId = intent.getStringExtra("managerUserId");
        adapter.setType(mType, managerUserId);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the context given to the adapter and stops event delivery before the activity
        // goes away.
        adapter.setContext(null);
        EventBusUtils.unregister(this);
    }
}
