/*
 * Home screen of the consumer app: a map centred on the user's position with markers for nearby
 * managers, a banner pager and list, and a start button whose action depends on the order status
 * the server returns. init registers for EventBus, builds the banner views, loads the last order
 * id and sets up the map and a one-shot location client, which onResume starts. A location fix is
 * stored on the application singleton as a LocationBean, then moveCamera redraws the map and, on a
 * full refresh, requests nearby managers, reports the position and reloads the order state. The
 * order-state response fills status, orderId and the chat names that the button, the dialogs and
 * the chat screen read later. City changes come back through onActivityResult, and EventBus pushes
 * refresh the state or show a grab-order dialog.
 */
package com.fenriza.consumer.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.IndexLocationBean;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.bean.UpdateBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CommonDialog;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.bean.QiangDanBean;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.CustomScrollView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.MainActivity;
import com.fenriza.consumer.activity.ManagerListActivity;
import com.fenriza.consumer.activity.NearbyManagerActivity;
import com.fenriza.consumer.activity.WebShareActivity;
import com.fenriza.consumer.activity.matching.FillInfoActivity;
import com.fenriza.consumer.activity.matching.MatchingLoadingActivity;
import com.fenriza.consumer.activity.usercenter.InfoLoanActivity;
import com.fenriza.consumer.adapter.IndexActivityAdapter;
import com.fenriza.consumer.bean.GrabOrderBean;
import com.fenriza.consumer.bean.NearManagerBean;
import com.fenriza.consumer.bean.UserAllOrderBean;
import com.fenriza.consumer.dialog.GrabOrderDialog;
import com.fenriza.consumer.listener.IGrabOrderDialogClickListener;
import com.fenriza.consumer.update.view.UpdateDialogActivity;
import com.fenriza.consumer.view.ListViewForScrollView;
import com.fenriza.consumer.widget.MapContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IndexFragment extends BaseFragment {

    /**
     * Marker for the user's own position, set by moveCamera; startLocation only asks for a fix
     * while it is still null, so before the first camera move.
     */
    private Marker myMarker;
    private MapView mapView;
    private Button btn_start;
    private View view_top;
    private ImageView iv_location;
    private ListViewForScrollView listView;
    private ViewPager mViewPager;
    private CustomScrollView scroll_view;
    private MapContainer map_container;

    private AMap aMap;
    private MyLocationStyle myLocationStyle;//定位的蓝色点样式
    /**
     * Created in initMap; onResume and startLocation both check it for null before starting a fix.
     */
    private AMapLocationClient locationClient = null;


    /**
     * Server status code from getOrderState: skipView branches on it, and the button reads "立即联系"
     * for 4 and 5 and "我要贷款" for every other value.
     */
    private int status; //订单的状态
    /**
     * Current order id from the order-state response; when it is empty and lastOrderId is set, the
     * start button goes to editing that last order instead of checking status.
     */
    private String orderId;
    /**
     * The "id" field of the last-order request, refreshed by init, every onResume and every
     * order-status event.
     */
    private String lastOrderId;
    /**
     * Set from a successful location fix or from a 2019 result; it is the only parameter checkCity
     * sends.
     */
    private String cityCode;
    private String realName;
    private String eaUserName;
    /**
     * User id of the manager on the order entry that matches orderId, filled in getUserAllOrder
     * and passed on to the chat and info screens.
     */
    private String managerUserId;

    private String address;// 转换后的地址
    /**
     * cityName, cityLat and cityLot come from a 2019 result and are kept so the geocode listener
     * can fall back to them when the address lookup returns nothing.
     */
    private String cityName;
    private String cityLat, cityLot;


    /**
     * Manager markers from the latest nearby response; render uses their count for the info window
     * text, and the list is emptied at the start of every response.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Lets redCouponsList run only once, after the first successful addLocation response.
     */
    private boolean isInitCoupons = true;

    private boolean isRestartLocation = true; // 是否重启一下定位
    /**
     * A fix is handled only while isRestartLocation is still true or nothing is stored yet; since
     * the flag is cleared on the first non-null callback, later fixes do not replace a stored
     * location but just recentre on it.
     */
    private AMapLocationListener mLocationListener = aMapLocation -> { // 地图定位
        LocationBean entity = ModuleBaseApplication.getInstance().getLocationBean();
        if (aMapLocation != null && (isRestartLocation || entity == null)) { // 重新定位
            isRestartLocation = false;
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                LocationBean locationBean = new LocationBean();
                locationBean.setLatitude(aMapLocation.getLatitude());
                locationBean.setLongitude(aMapLocation.getLongitude());
                locationBean.setCityName(aMapLocation.getCity());
                locationBean.setAddress(aMapLocation.getAddress());
                locationBean.setCityCode(aMapLocation.getCityCode());
                // Kept on the fragment as well, so checkCity can send it without reading the
                // stored bean.
                cityCode = aMapLocation.getCityCode();
                locationBean.setAdCode(aMapLocation.getAdCode());
                locationBean.setUpdateTime(aMapLocation.getTime());
                // Stored on the application singleton, where getOrderState, addLocation, nearby
                // and the locate button read it.
                ModuleBaseApplication.getInstance().setLocationBean(locationBean);
                LogUtil.i("定位成功:  " + activity.getPackageName() + "====\n"
                        + aMapLocation.getAdCode() + "====\n"
                        + aMapLocation.getAddress() + "====\n"
                        + aMapLocation.getCountry() + "====\n"
                        + aMapLocation.getProvince() + "====\n"
                        + aMapLocation.getCity() + "====\n"
                        + aMapLocation.getDistrict() + "====\n"
                        + aMapLocation.getStreet() + "====\n"
                        + aMapLocation.getStreetNum() + "====\n"
                        + aMapLocation.getAoiName() + "====\n"
                        + aMapLocation.getPoiName() + "====\n"
                        + aMapLocation.getCityCode() + "====\n"
                        + aMapLocation.getErrorCode() + "====\n"
                        + aMapLocation.getErrorInfo() + "====\n"
                        + aMapLocation.getLatitude() + "====\n"
                        + aMapLocation.getLongitude() + "====\n"
                        + aMapLocation.getTime() + "====\n"
                );
                // The true flag makes moveCamera also reload managers, report the position and
                // refresh the order state.
                moveCamera(aMapLocation.getLatitude(), aMapLocation.getLongitude(), true);
            } else {
                LogUtil.e("错误码：" + aMapLocation.getErrorCode() + "---错误日志：" + aMapLocation.getErrorInfo());
                // On a failed fix the host title is cleared and the camera stays where it is.
                if (activity != null) {
                    ((MainActivity) activity).setTitle("", false);
                }
            }
        } else {
            if (activity != null) {
                ((MainActivity) activity).setTitle("", false);
            }
            // Recentres on the stored coordinates with a full refresh, including when the
            // callback's location is null.
            moveCamera(entity.getLatitude(), entity.getLongitude(), true);
        }
    };

    private Handler mHandler = new Handler(Looper.getMainLooper());


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap's MapView needs the host's lifecycle calls passed on; onResume, onPause,
        // onSaveInstanceState and onDestroy do the same further down.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_index;
    }

    @Override
    public void findViews() {
        mapView = findViewByIds(R.id.map);
        // Map height is the screen height less the status bar and 50dp, e.g. 2340 - 80 - 150 (50dp
        // at density 3) = 2110 px.
        mapView.getLayoutParams().height = ScreenUtil.getScreenHeightPx() - ScreenUtil.getStatusBarHeight() - ScreenUtil.dip2px(50);
        btn_start = findViewByIds(R.id.btn_start);
        view_top = findViewByIds(R.id.view_top);
        iv_location = findViewByIds(R.id.iv_location);
        listView = findViewByIds(R.id.listView);
        mViewPager = findViewByIds(R.id.mViewPager);
        scroll_view = findViewByIds(R.id.scroll_view);
        map_container = findViewByIds(R.id.map_container);
        // Links the container to the scroll view; the scroll listener in widgetListener also moves
        // this container.
        map_container.setScrollView(scroll_view);
    }


    @Override
    public void init(Bundle bundle) {
        // Needed for the @Subscribe handlers below; it is paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        // The same three drawables, in the same order, feed both the list adapter and the pager
        // pages.
        ArrayList<Integer> imgs = new ArrayList<>();
        imgs.add(R.drawable.con1_pic_banner02);
        imgs.add(R.drawable.con1_pic_banner03);
        imgs.add(R.drawable.con1_pic_banner01);
        IndexActivityAdapter mAdapter = new IndexActivityAdapter(getContext(), imgs);
        listView.setAdapter(mAdapter);
        ArrayList<View> imgViews = new ArrayList<>();
        // One inflated page per image: tapping the first opens the invite share page with status
        // "2", and the others show a "coming soon" toast.
        for (int i = 0; i < imgs.size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.view_bottom_imaeview, null);
            ImageView imageView = view.findViewById(R.id.mImageIcon);
            imageView.setImageResource(imgs.get(i));
            // The click listener is an inner class, which can only capture effectively final
            // locals, so the loop index is copied.
            int finalI = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finalI == 0) {
                        ShareUrlsBean bean = ModuleBaseApplication.getInstance().getShareUrls();
                        Bundle bundle = new Bundle();
                        bundle.putString("status", "2");
                        bundle.putString(ConstantKey.INTENT_KEY_STRING, bean.getInvite_index());
                        IntentUtil.gotoActivity(getActivity(), WebShareActivity.class, bundle);
                    } else {
                        ToastUtil.showToast(getActivity(), "敬请期待~");
                    }
                }
            });
            imgViews.add(view);
        }
        // 单独设置图片
        initViewPager(imgViews);
        // The progress shown here is dismissed by the nearby or getUserAllOrder responses that
        // follow a location fix.
        showProgress();
        getLastOrder();
        // This only builds the map and the location client; the fix itself starts in onResume.
        initMap();
    }

    private void initViewPager(ArrayList<View> imgViews) {
        mViewPager.setCurrentItem(3);
        // The prebuilt views are the pages: instantiateItem adds a view and returns it as the page
        // key, and destroyItem removes that same view so it can be added again later.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                // Identity comparison works because instantiateItem returns the page view itself
                // as its key.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imgViews.size();
            }

            @Override
            public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
                ((ViewPager) container).removeView(imgViews.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull View container, int position) {
                ((ViewPager) container).addView(imgViews.get(position));
                return imgViews.get(position);
            }
        });
    }

    /**
     * After any order status change this reloads the order state without opening chat, the unread
     * message count and the last order id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatusEvent event) {// 在状态改变时-刷新状态
        getOrderState(false);
        ((MainActivity) activity).getMessageCount();
        getLastOrder();
    }

    @Override
    public void widgetListener() {
        // One listener handles all three clickable views, dispatching on the view id.
        IForbidClickListener onClickListener = new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                switch (view.getId()) {
                    case R.id.btn_start: // 开始申请
                        LogUtil.e("lastOrderId = " + lastOrderId + "  orderId " + orderId );
                        if (!TextUtils.isEmpty(lastOrderId)   // 说明现在存在订单 这个时候不应该再继续提交
                                && TextUtils.isEmpty(orderId)) {// 订单 不存在 且不在匹配成功的状态下
                            // Example: lastOrderId "88" with an empty orderId gives type "1",
                            // which opens InfoLoanActivity to edit order 88 once the city check
                            // passes.
                            checkCity("1");
                        } else {
                            // Any other combination, such as an active orderId, is decided by the
                            // current status code.
                            skipView();
                        }
                        break;
                    case R.id.iv_location: // 定位
                        // Recentres with the false flag, so only the manager markers reload; the
                        // position is not reported and the order state is not refreshed.
                        LocationBean location = ModuleBaseApplication.getInstance().getLocationBean();
                        if (location != null) {
                            moveCamera(location.getLatitude(), location.getLongitude(), false);
                        }
                        break;
                    // Opens the about-us web page in WebBaseActivity, titled with the settings
                    // string and with type "2".
                    case R.id.view_top:
                        Bundle bundle = new Bundle();
                        ShareUrlsBean shareUrls = ModuleBaseApplication.getInstance().getShareUrls();
                        bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getAbout_us());
                        bundle.putString(ConstantKey.INTENT_KEY_TITLE, getString(R.string.activity_setting3));
                        bundle.putString("type", "2");
                        IntentUtil.gotoActivity(activity, WebBaseActivity.class, bundle);
                        break;
                }
            }
        };
        // Keeps the map pinned on screen while the page scrolls by setting its top margin to the
        // scroll offset, e.g. scrolled 300 px gives topMargin 300.
        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float EvaluateTop = scroll_view.getScrollY();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) map_container.getLayoutParams();
                params.topMargin = (int) EvaluateTop;
                map_container.setLayoutParams(params);
            }
        });
        iv_location.setOnClickListener(onClickListener);
        btn_start.setOnClickListener(onClickListener);
        view_top.setOnClickListener(onClickListener);
    }

    private void skipView() {
        // Status 0–3 and 16 go to the city check and then the "match now" dialog, 4 shows the
        // in-progress dialog, and every other value (5, 6 and up) goes to the city check and then
        // the fill-info screen.
        switch (status) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 16:
                checkCity("3");
                break;
            case 4: // 继续联系
                initDialog(false,
                        "您有一笔贷款正在进行中，是否查看贷款进度？"
                        , "继续沟通", "查看进度");
                break;
            default:
                checkCity("2");
                break;
        }
    }

    /**
     * 点击用户-发布需求 之前先判断当前城市是否有经理人
     */
    private void checkCity(String type) {// 1 跳转编辑资料  2 跳转填资料   3 弹出立即匹配提示
        LogUtil.e("   asdasdsaddsa  checkCity  =  " + type);
        // Progress is dismissed in both callbacks before anything else happens.
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        String url = ConfigServer.CHECK_MANAGER_CITY;
        RequestUtil.getInstance().get(url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                if ("1".equals(result)) {// 1：可以下一步；否则提示返回的信息
                    Bundle bundle = new Bundle();
                    // Type "2" opens FillInfoActivity with startLaunch 1, "1" edits lastOrderId in
                    // InfoLoanActivity with type "1", and "3" shows the match-now dialog; any
                    // other type does nothing after the progress closes.
                    if (type.equals("2")) {
                        bundle.putInt("startLaunch", 1);
                        IntentUtil.gotoActivity(activity, FillInfoActivity.class, bundle);
                    } else if (type.equals("1")) { // 跳转到编辑资料
                        bundle.putString("lastOrderId", lastOrderId);
                        bundle.putString("type", "1");
                        IntentUtil.gotoActivity(activity, InfoLoanActivity.class, bundle);
                    } else if (type.equals("3")) { // 弹出框
                        initDialog(true,
                                "您的贷款所需资料已提交，是否立即匹配？"
                                , "修改资料", "立即匹配");
                    }
                } else {
                    ToastUtil.showToast(getActivity(), msg);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                ToastUtil.showToast(getActivity(), msg);
            }
        });
    }


    /**
     * isFlag true is the "match now?" dialog, where left edits the order and right opens
     * MatchingLoadingActivity; false is the in-progress dialog, where left tries to open chat and
     * right opens ManagerListActivity.
     */
    private void initDialog(boolean isFlag, String msg, String leftStr, String rightStr) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(msg)
                .setTitle("提示")
                .setLeftStr(
                        leftStr)
                .setRightStr(
                        rightStr)
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                        if (isFlag) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            bundle.putString("type", "1");
                            IntentUtil.gotoActivity(activity, InfoLoanActivity.class, bundle);
                        } else {
                            // getOrderState(true) passes isIntent through to getUserAllOrder,
                            // which opens chat when the matching order has a manager; if
                            // WindowUtil.isJudgeModel returns false, WindowUtil.skipPermissions is
                            // called instead.
                            if (WindowUtil.isJudgeModel(activity)) {
                                // 满足条件 建立连接
                                getOrderState(true);
                            } else {
                                WindowUtil.skipPermissions(activity);
                            }
                        }
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        if (isFlag) {// 立即匹配
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", orderId);
                            IntentUtil.gotoActivity(activity, MatchingLoadingActivity.class, bundle);
                        } else { // 查看进度
                            IntentUtil.gotoActivity(activity, ManagerListActivity.class);
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    // ******************************************************** 地图定位 start ***************************************
    private void initMap() {
        myLocationStyle = new MyLocationStyle();
        aMap = mapView.getMap();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，并将视角移动到地图中心点
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_normal_location));//设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        // Returning true marks the marker click as handled, so the map's default marker-click
        // handling does not run.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Request code 2014 matches the branch in onActivityResult that recentres on the
                // stored location after returning.
                IntentUtil.gotoActivityForResult(activity, NearbyManagerActivity.class, 2014);
            }
        });
        // Both callbacks inflate the same layout and fill it through render, so the own-position
        // marker's window shows the nearby manager count.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                View infoWindow = View.inflate(activity, R.layout.view_custom_info_window, null);
                LogUtil.e("  getInfoWindow    " + markers.size());
                render(marker, infoWindow);
                return infoWindow;
            }

            @Override
            public View getInfoContents(Marker marker) {
                View infoWindow = View.inflate(activity, R.layout.view_custom_info_window, null);
                LogUtil.e("  getInfoContents    ");
                render(marker, infoWindow);
                return infoWindow;
            }
        });
        // The built-in zoom, compass, locate and scale controls are hidden because the layout has
        // its own locate button; pan, zoom and rotate gestures stay on and tilt is off.
        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);
        settings.setCompassEnabled(false);  // 显示指南针
        settings.setMyLocationButtonEnabled(false);  // 绘制定位按钮
        settings.setScaleControlsEnabled(false); // 显示地图上的比例尺
        settings.setLogoPosition(0);  // 地图左下角高德logo的位置
        settings.setZoomGesturesEnabled(true);
        settings.setScrollGesturesEnabled(true);// 是否允许扫动地图
        settings.setRotateGesturesEnabled(true);
        settings.setTiltGesturesEnabled(false);
        // High-accuracy, one-time fixes with the address filled in, so each startLocation call
        // leads to a single listener callback.
        locationClient = new AMapLocationClient(activity);
        //设置定位回调监听
        locationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(true); // 设置只定位一次
        locationOption.setWifiActiveScan(true);
        locationOption.setMockEnable(false);
        locationOption.setInterval(3600000L);
        locationClient.setLocationOption(locationOption);
    }

    /**
     * Public entry point: it starts a fix only while no own marker exists, so before the first
     * moveCamera.
     */
    public void startLocation() {
        if (locationClient != null && myMarker == null) {
            locationClient.startLocation();
        }
    }

    /**
     * Builds a LocationBean from geocoded coordinates plus the cityCode and address fields set in
     * the 2019 branch, stores it and recentres with a full refresh.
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
        moveCamera(latitude, longitude, true);
    }

    /**
     * Clears the map, zooms to level 16 on the point and adds the own marker; isFlag true also
     * runs nearby with progress, addLocation and getOrderState(false), while false runs nearby
     * alone.
     */
    private void moveCamera(double latitude, double longitude, boolean isFlag) {
        if (aMap == null) {
            return;
        }
        // clear also removes the old manager markers from the map; the markers list is rebuilt by
        // the nearby response.
        aMap.clear();
        aMap.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.title("我的位置");
        markerOptions.visible(true);
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromBitmap((BitmapFactory.decodeResource(getResources(),
                        R.drawable.currentlocation_index)));
        markerOptions.icon(bitmapDescriptor);
        myMarker = aMap.addMarker(markerOptions);
        // Full refresh after a fix, a geocode or a fallback; the locate button and the 2014 result
        // take the else branch.
        if (isFlag) {// 刷新经理人
            nearby(true);
            addLocation();// 定位

            // 刷新状态
            getOrderState(false);
        } else {
            nearby(false);
        }
    }

    /**
     * Fills the info window from the markers count, capped at 30: 12 markers shows "12" in orange
     * and 45 shows "30"; with zero the title is replaced by a no-managers message and the content
     * line is hidden.
     */
    private void render(Marker marker, View view) {
        ImageView img_content = view.findViewById(R.id.img_content);
        TextView txt_title = view.findViewById(R.id.txt_title);
        TextView txt_content = view.findViewById(R.id.txt_content);

        img_content.setImageResource(R.drawable.icon_location_mar);
        txt_content.setVisibility(View.VISIBLE);
        if (markers.size() > 30) {
            txt_title.setText(Html.fromHtml(String.format(getString(R.string.fragment_index1),
                    StringUtil.makeColorText(
                            "30", "#FF7700"))));
        } else {
            txt_title.setText(Html.fromHtml(String.format(getString(R.string.fragment_index1),
                    StringUtil.makeColorText(
                            "" + markers.size(), "#FF7700"))));
        }
        if (markers.size() == 0) {
            txt_title.setText("附近没有经理人");
            txt_content.setVisibility(View.GONE);
        } else {
            // The content line always formats fragment_index2 with the fixed value "5".
            txt_content.setText(Html.fromHtml(String.format(getString(R.string.fragment_index2), "5")));
        }
    }

    /**
     * 获取用户的订单状态
     */
    private void getOrderState(boolean isIntent) { // 定位成功后会去刷新一下订单状态
        // Without a stored location nothing is requested, so this never runs before the first fix
        // or a stored city.
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());
        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());
        params.put("longitude", locationBean.getLongitude());
        String url = ConfigServer.METHOD_ORDERSTATE;
        RequestUtil.getInstance().postJson(url, params, new HttpRequestCallBack(OrderStateBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                OrderStateBean bean = (OrderStateBean) result;
                // The start button is enabled here once an order-state response arrives.
                btn_start.setEnabled(true);
                status = bean.getStatus();
                orderId = bean.getOrderId();
                realName = bean.getRealName();
                eaUserName = bean.getEaUserName();
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // orderId is copied onto the user info bean and also saved in SharedPreferences
                // under the user's id.
                userInfoBean.setOrderId(orderId);
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                ModuleBaseApplication.getInstance().setOrderStateBean(bean);
                SPUtils.putString(activity, userInfoBean.getUserId(), orderId);
                LogUtil.e("订单的状态 status  " + status);
                // Examples: status 5 gives "立即联系", while 7 and 2 both give "我要贷款".
                if (status >= 6) {
                    btn_start.setText("我要贷款");
                } else if (status >= 4) {
                    btn_start.setText("立即联系");
                } else {
                    btn_start.setText("我要贷款");
                }
                LogUtil.e("订单的状态  " + status + "    抢单的状态   " + bean.getTypeId() + "    firstIn:  " + bean.getFirstIn() + "  贷款是否成功  " + bean.getSuccessTips());
                // This dialog is shown before the user-order request below is sent.
                if ("1".equals(bean.getFirstIn())) {// 第一次已经进入
                    showOrderTips(bean);
                }
                // Every successful response continues here, passing isIntent on; this is where
                // managerUserId is filled and the progress closed.
                getUserAllOrder(isIntent, bean);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 显示顾问弹窗
     */
    private void showOrderTips(OrderStateBean bean) {
        // The left button opens InfoLoanActivity with type "4" and the chat identifiers; the right
        // button calls getUserAllOrder(true) when WindowUtil.isJudgeModel returns true, and
        // WindowUtil.skipPermissions otherwise.
        DumpCustomDialog mDialog = new DumpCustomDialog(activity);
        mDialog.setContent("你的贷款资料已提交,是否立即联系经理人")
                .setLeftBtnHint("修改资料")
                .setRightBtnHint("立即联系")
                .setClickListener(new DumpCustomDialog.ICustomDialogListener() {
                    @Override
                    public void onLeftClick() {
                        mDialog.dismiss();
                        LogUtil.e("eaUserName = " + eaUserName  + "  orderId = " + orderId + "  realName " + realName + " managerUserId " + managerUserId);
                        Bundle bundle = new Bundle();
                        bundle.putString("extraUserId", eaUserName);
                        bundle.putString("orderId", orderId);
                        bundle.putString("realName", realName);
                        bundle.putString("salesId", managerUserId);
                        bundle.putString("type", "4");
                        IntentUtil.gotoActivity(activity, InfoLoanActivity.class, bundle);
                    }

                    @Override
                    public void onRightClick() {
                        mDialog.dismiss();
                        if (WindowUtil.isJudgeModel(activity)) {
                            // 满足条件 建立连接
                            getUserAllOrder(true, bean);
                        } else {
                            WindowUtil.skipPermissions(activity);
                        }
                    }
                }).show();
    }

    /**
     * 判断是否跳转到聊天界面
     *
     * @param isIntent
     */
    private void getUserAllOrder(boolean isIntent, OrderStateBean bean) {
        // Walks the user's orders: entries up to and including the one whose id equals orderId are
        // checked against the pop-up order, and the loop stops at that match after recording its
        // manager and, if asked, opening chat.
        HashMap<String, Object> params = new HashMap<>();
        String url = ConfigServer.GET_USER_ALL_ORDER;
        RequestUtil.getInstance().get(url, params, new HttpRequestCallBack(UserAllOrderBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                List<UserAllOrderBean> entities = (List<UserAllOrderBean>) result;
                LogUtil.e(" orderId == " + orderId);
                for (UserAllOrderBean entity : entities) {
                    // Example: successTips 1, empty orderId and an entry whose id equals
                    // popUpOrderId sets successTips to 2 and copies that entry's user id and chat
                    // account onto the bean.
                    if (bean.getSuccessTips() == 1 && TextUtils.isEmpty(orderId) &&
                            TextUtils.equals(entity.getOrderId(), bean.getPopUpOrderId())) {
                        bean.setSuccessTips(2); // 设置为已经弹窗
                        bean.setSaleId(entity.getUserId()); // 设置manageUserId
                        bean.setEaUserName(entity.getEaUserName());
                    }
                    // With an empty orderId only an entry with an empty id would match, so
                    // managerUserId keeps its old value.
                    if (!TextUtils.equals(entity.getOrderId(), orderId)) {
                        continue;
                    }
                    managerUserId = entity.getUserId();
                    // Chat opens only when it was asked for and the matched order has a manager;
                    // the chat account and name come from the last order-state response.
                    if (isIntent && !TextUtils.isEmpty(managerUserId)) { // 有经理人时跳转聊天界面
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("extraUserId", eaUserName);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("realName", realName);
                        intent.putExtra("managerUserId", managerUserId);
                        getActivity().startActivity(intent);
                    }
                    break;
                }
                // Progress closes here whether or not any entry matched.
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
                dismissProgress();
            }
        });
    }

    /**
     * 传入用户的坐标，用户定位
     */
    private void addLocation() {
        // Sends the stored position; the response's area name becomes the host title, and the
        // first success also asks the host for the coupon list.
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());
        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());
        params.put("longitude", locationBean.getLongitude());
        String url = ConfigServer.ADD_LOCATION;
        RequestUtil.getInstance().postJson(url, params, new HttpRequestCallBack(IndexLocationBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                IndexLocationBean bean = (IndexLocationBean) result;
                // Both the title and the coupon call need the host to be MainActivity.
                if (activity instanceof MainActivity) {
                    if (activity != null) {
                        ((MainActivity) activity).setTitle(bean.getAreaName(), true);
                    }
                    if (isInitCoupons) {
                        isInitCoupons = false;
                        ((MainActivity) getActivity()).redCouponsList();
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 传入用户的坐标，获取周边经理人位置
     */
    private void nearby(boolean isFlag) {
        // Progress is shown only for full refreshes; the locate button and the 2014 result reload
        // managers quietly.
        if (isFlag) {
            showProgress();
        }
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());
        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());
        params.put("longitude", locationBean.getLongitude());
        String url = ConfigServer.METHOD_NEARBYMANAGER;
        RequestUtil.getInstance().post(url, params, new HttpRequestCallBack(NearManagerBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                ArrayList<NearManagerBean> beans = (ArrayList<NearManagerBean>) result;
                dismissProgress();
                // The list is emptied before rebuilding, and moveCamera's clear has already
                // removed the old markers from the map.
                markers.clear();
                for (int i = 0; i < beans.size(); i++) {
                    NearManagerBean bean = beans.get(i);
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(bean.getLatitude(), bean.getLongitude()));
                    markerOptions.title(bean.getName());
                    markerOptions.visible(true);

                    // Sex "0" gets the girl icon; any other value, including null, gets the boy
                    // icon.
                    if ("0".equals(bean.getSex())) {
                        BitmapDescriptor bitmapDescriptor =
                                BitmapDescriptorFactory.fromBitmap(
                                        (BitmapFactory.decodeResource(getResources(), R.drawable.con1_icon_girl)));
                        markerOptions.icon(bitmapDescriptor);
                    } else {
                        BitmapDescriptor bitmapDescriptor =
                                BitmapDescriptorFactory.fromBitmap(
                                        (BitmapFactory.decodeResource(getResources(), R.drawable.con1_icon_boy)));
                        markerOptions.icon(bitmapDescriptor);
                    }
                    markers.add(aMap.addMarker(markerOptions));
                }
                // The own marker's window is shown after the markers are rebuilt, so render reads
                // the new count.
                if (myMarker != null) {
                    myMarker.showInfoWindow();
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure the list is emptied, so a window rendered later shows the no-managers
                // message.
                markers.clear();
                dismissProgress();
                showToast(msg);
            }
        });
    }
 // ************************************** 地图定位 end ****************************************

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * 检查更新
     */
    public void checkUpdate() {
        // Shows the update screen only when the server version is newer than both the installed
        // one and the stored ignored version (default 1); e.g. server 12, installed 10, ignored 12
        // gives no prompt, while ignored 11 prompts.
        String url = ConfigServer.CHECK_VERSION;
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().get(url, params, new HttpRequestCallBack(UpdateBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                UpdateBean bean = (UpdateBean) result;
                if (bean.getVersionCode() > SystemUtil.getAppVersionCode()) {
                    int versionCode = SPUtils.getInteger(activity, "ignoreVersionUpdater", 1);
                    if (bean.getVersionCode() > versionCode) {
                        LogUtil.e("弹窗升级");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("updateBean", bean);
                        IntentUtil.gotoActivity(activity, UpdateDialogActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    private void getLastOrder() {
        HashMap<String, Object> params = new HashMap<>();
        String url = ConfigServer.GET_LAST_ORDER;
        RequestUtil.getInstance().get(url, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                LogUtil.e("result == " + result);
                // The result is a JSON string; its "id" becomes lastOrderId and is also stored on
                // the application.
                lastOrderId = OrgJsonUtil.optString((String) result, "id");
                // This local eaUserName hides the field, so the field set by getOrderState is left
                // unchanged; both names are only logged.
                String eaUserName = OrgJsonUtil.optString((String) result, "eaUserName");
                String customerEaUserName = OrgJsonUtil.optString((String) result, "customerEaUserName");
                LogUtil.e("eaUserName:  " + eaUserName + "    customerEaUserName:  " + customerEaUserName);
                ModuleBaseApplication.getInstance().setLastOrderId(lastOrderId);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Each resume checks for updates and reloads the last order id; if the host's
     * startToChangeCity is false a new one-shot fix starts, otherwise only the order state is
     * refreshed from the stored location.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        checkUpdate();
        getLastOrder();
        if (activity != null) {
            if (!((MainActivity) activity).startToChangeCity) {
                if (locationClient != null) {
                    locationClient.startLocation();
                }
            } else {
                getOrderState(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 在onActivityResult中处理定位切换城市更新定位信息
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled: 2014 sets the title from the stored city name and recentres
        // quietly, and 2019 geocodes the address typed on another screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2014) {// 修改当前的地址位置
                LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
                if (activity != null) {
                    ((MainActivity) activity).setTitle(locationBean.getCityName(), true);
                }
                // 更新定位
                moveCamera(locationBean.getLatitude(), locationBean.getLongitude(), false);
            } else if (requestCode == 2019) {// 修改地址更新定位
                if (data != null) {
                    String cityCode = data.getStringExtra("cityCode");
                    String areaName = data.getStringExtra("areaName");
                    String address = data.getStringExtra("address");
                    cityName = data.getStringExtra("cityName");
                    cityLat = data.getStringExtra("lat");
                    cityLot = data.getStringExtra("lot");

                    LogUtil.i(cityCode + "====\n"
                            + areaName + "====\n"
                            + address + "====\n"
                    );
                    // The local cityCode hides the field, hence the explicit this.
                    this.cityCode = cityCode;
                    // The stored address joins the area and street text, e.g. "A区" + "B路1号" gives
                    // "A区B路1号", which is also the geocode query within that cityCode.
                    this.address = areaName + address;
                    // The lookup is asynchronous; SearchListener continues the flow in
                    // onGeocodeSearched.
                    GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
                    geocodeSearch.setOnGeocodeSearchListener(new SearchListener());
                    GeocodeQuery query = new GeocodeQuery(areaName + address, cityCode);
                    geocodeSearch.getFromLocationNameAsyn(query);
                }
            }
        }
    }

    /**
     * A grab-order push only refreshes the host's unread message count.
     */
    @Subscribe
    public void getQiangDanPush(QiangDanBean bean) { // 获取抢单的推送
        ((MainActivity) activity).getMessageCount();
    }

    /**
     * Created lazily on the first push and reused; each push sets a new click listener, so the
     * dialog acts on the latest push.
     */
    private GrabOrderDialog mGrabOrderDialog;

    /**
     * 经理人抢单推送消息
     *
     * @param grabOrderBean
     */
    @Subscribe
    public void grabOrderFun(GrabOrderBean grabOrderBean) {
        LogUtil.e(" grabOrderFun    ");
        if (mGrabOrderDialog == null) {
            mGrabOrderDialog = new GrabOrderDialog(activity);
        }
        mGrabOrderDialog.setClickListener(new IGrabOrderDialogClickListener() {
            @Override
            public void onClickListener() {
                mGrabOrderDialog.dismissDialog();
                // Chat opens only when the push carries the manager's chat account; it is marked
                // sameCity "1" and uses this fragment's realName.
                if (!TextUtils.isEmpty(grabOrderBean.getSaleEaUserName())) { // 对方环信账号不为空
                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("sameCity", "1");
                    intent.putExtra("extraUserId", grabOrderBean.getSaleEaUserName());
                    intent.putExtra("realName", realName);
                    intent.putExtra("managerUserId", grabOrderBean.getSaleId());
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(activity, "聊天界面环信账号为空");
                }
            }
        });
        // Example: sale name "X" shows "经理人<X>发来一条消息".
        mGrabOrderDialog.showDialog("经理人" + "<" + grabOrderBean.getSaleName() + ">" + "发来一条消息");
    }

    @Override
    public void onDestroy() {
        // The map is destroyed and the EventBus registration from init is undone.
        super.onDestroy();
        mapView.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Only forward geocoding is used, so the reverse-geocode callback is left empty.
     */
    private class SearchListener implements GeocodeSearch.OnGeocodeSearchListener {

        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

        }


        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
            // Only rCode 1000 is handled; any other code gives no update and no message.
            if (rCode == 1000) {
                if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null &&
                        geocodeResult.getGeocodeAddressList().size() > 0) {
                    // The first candidate address is taken.
                    GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                    double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                    double longitude = geocodeAddress.getLatLonPoint().getLongitude();
                    String cityName = geocodeAddress.getCity();
                    String adcode = geocodeAddress.getAdcode();
                    /**
                     * 更新定位(当前的定位)
                     */
                    getAddressLocalSuccess(latitude, longitude, cityName, adcode);
                } else {

                    // With no geocode match, the lat/lot strings from the 2019 result are used,
                    // with cityCode passed as the adcode argument; without them only a toast is
                    // shown.
                    if (!TextUtils.isEmpty(cityLat) && !TextUtils.isEmpty(cityLot)) {
                        getAddressLocalSuccess(Double.parseDouble(cityLat), Double.parseDouble(cityLot), cityName, cityCode);
                    } else {
                        showToast("地址名出错");
                    }
                }
            }
        }
    }
}
