/*
 * Lets the user pick a city and hands the choice back to the caller through setResult and finish.
 * init loads a server list of open cities into a three-column grid, starts a one-shot AMap
 * location fix and asks for fine-location permission. The location listener fills
 * locationCityBean, which the current-city label uses. Taps are checked with CHECK_MANAGER_CITY
 * first. When flag is "1", a grid pick opens a bottom popup for choosing a district and typing an
 * address, which is stored through CityInfoUtil and returned. areaName, areaId and mCityInfoBean
 * are shared between the popup callbacks and the confirm handler.
 */
package com.fenriza.consumer.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CustomLocationDialog;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.ChoiceOpenCityAdapter;
import com.fenriza.consumer.adapter.ChoicePopubAdapter;
import com.fenriza.consumer.bean.ChoiceOpenCityBean;
import com.fenriza.consumer.room.CityInfoBean;
import com.fenriza.consumer.room.CityInfoUtil;
import com.fenriza.consumer.widget.GridSpacingItemDecoration;

import java.util.HashMap;
import java.util.List;

public class ChoiceCityActivity extends BaseActivity {
    /**
     * Set only from savedInstanceState in init, so it stays null unless that bundle carries it.
     * The value "1" sends grid taps and the current-city result through the address flow. Any
     * other value, null included, returns a city directly.
     */
    private String flag;
    private TextView txt_current_city;
    private TextView current_select_city;
    private TitleView title_view;
    private RecyclerView recycler;
    private ChoiceOpenCityAdapter mOpenAdapter;
    private PopupWindow popupWindow;
    /**
     * Created empty in init and filled only by a successful location callback. Until then its
     * code, name and address are unset, yet the current-city tap still sends its code.
     */
    private ChoiceOpenCityBean.ListOpenCityBean locationCityBean;
    private LocationBean entity;
    private UserInfoBean userInfoBean;
    /**
     * District picked in the popup. It is set by a row tap or by the preselection in
     * getRegionByCityCode, and read by the confirm handler and saveUserAddress. showPopupView
     * resets it to "" each time, but it does not reset areaId.
     */
    private String areaName;
    private Group mLocationGroup;
    private TextView mLocationErrorTv;
    private ImageView mLocationErrorIv;
    private ObjectAnimator rotationAnimator;

    /**
     * Stays true until the first granted permission result, so the GPS-switch dialog is raised
     * from that path at most once per activity instance.
     */
    private boolean isCheckedLocation = true;
    private int areaId;
    /**
     * Stored record for the picked city and the current user, as returned by
     * CityInfoUtil.getCityByName. While it is null, saveUserAddress builds a new record instead.
     */
    private CityInfoBean mCityInfoBean;
    private AMapLocationClient locationClient;
    /**
     * Runs for each fix the client delivers. A null location is ignored and leaves the spinner and
     * the views unchanged.
     */
    private AMapLocationListener mLocationListener = aMapLocation -> {
        if (null != aMapLocation) {
            stopRotation();
            // Error code 0 is success. In that case the retry group is hidden and the fix is
            // copied into locationCityBean for the current-city tap.
            if (aMapLocation.getErrorCode() == 0) {
                mLocationGroup.setVisibility(View.GONE);
                txt_current_city.setVisibility(View.VISIBLE);
                // Street and AOI name are joined with no separator; for example, "A Rd" and "B
                // Mall" give "A RdB Mall".
                locationCityBean.setAddress(aMapLocation.getStreet() + aMapLocation.getAoiName());
                locationCityBean.setAreaName(aMapLocation.getCity());
                locationCityBean.setCityCode(aMapLocation.getCityCode());
                txt_current_city.setText(aMapLocation.getCity());
                LogUtil.i(activity.getPackageName()
                        + "====\n" + aMapLocation.getAdCode()
                        + "====\n" + aMapLocation.getAddress()
                        + "====\n" + aMapLocation.getCountry()
                        + "====\n" + aMapLocation.getProvince()
                        + "====\n" + aMapLocation.getCity()
                        + "====\n" + aMapLocation.getDistrict()
                        + "====\n" + aMapLocation.getStreet()
                        + "====\n" + aMapLocation.getStreetNum()
                        + "====\n" + aMapLocation.getAoiName()
                        + "====\n" + aMapLocation.getPoiName()
                        + "====\n" + aMapLocation.getCityCode()
                        + "====\n" + aMapLocation.getErrorCode()
                        + "====\n" + aMapLocation.getErrorInfo()
                        + "====\n" + aMapLocation.getLatitude()
                        + "====\n" + aMapLocation.getLongitude()
                        + "====\n" + aMapLocation.getTime()
                        + "====\n");
            } else {
                // Any non-zero code shows the retry group, whose text and icon lead to
                // onClickListener.
                mLocationGroup.setVisibility(View.VISIBLE);
                txt_current_city.setVisibility(View.GONE);
                LogUtil.e("错误码：" + aMapLocation.getErrorCode() + "---错误日志：" + aMapLocation.getErrorInfo());
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choice_city;
    }

    @Override
    protected void findViews() {
        // Created here because init calls setCurrCityName and setType on this adapter, so
        // findViews has to run first.
        mOpenAdapter = new ChoiceOpenCityAdapter();
        title_view = findViewByIds(R.id.title_view);
        txt_current_city = findViewByIds(R.id.txt_current_city);
        current_select_city = findViewByIds(R.id.current_select_city);
        recycler = findViewByIds(R.id.recycler);
        mLocationGroup = findViewById(R.id.mGroup);
        mLocationErrorTv = findViewById(R.id.location_error_tv);
        mLocationErrorIv = findViewById(R.id.location_error_iv);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            flag = savedInstanceState.getString("flag");
        }

        userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        locationCityBean = new ChoiceOpenCityBean.ListOpenCityBean();
        entity = ModuleBaseApplication.getInstance().getLocationBean();

        // entity is null until a location is known (e.g. location denied: home offers the city list instead).
        if (entity != null) {
            mOpenAdapter.setCurrCityName(entity.getCityName());
        }

        mOpenAdapter.setType(flag);
        // Three columns, matching the span count of 3 given to GridSpacingItemDecoration on the
        // next line.
        recycler.setLayoutManager(new GridLayoutManager(activity, 3));
        recycler.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        // The list request and the first location start both begin before permission is asked. The
        // permission callback starts location again once permission is granted.
        selectActivationCity();
        initMap();

        String[] REQUEST_PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        PermissionUtils.getInstance().requestPermission(activity, REQUEST_PERMISSIONS, onRequestPermissionsCallBack);
    }

    @Override
    protected void widgetListener() {
        if (entity != null) {
            // The label shows the stored location city and is not refreshed when a new fix
            // arrives.
            current_select_city.setText("当前选择-" + entity.getCityName());
        }
        title_view.setLeftBtnImg();

        txt_current_city.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(@NonNull View view) {
                // Sends the city code from the last successful fix, held in locationCityBean.
                checkCity(locationCityBean.getCityCode());
            }
        });

        mOpenAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChoiceOpenCityBean.ListOpenCityBean bean = mOpenAdapter.getItem(position);
            if ("1".equals(flag)) {
                // With flag "1", the server check comes first, and acceptance opens the district
                // popup anchored on the tapped cell.
                checkCity(bean.getCityCode(), view, bean);
            } else {
                // For any other flag, the city is returned at once without a server check, and it
                // carries no cityName or address extras.
                Intent intent = new Intent();
                intent.putExtra("cityCode", bean.getCityCode());
                intent.putExtra("areaName", bean.getAreaName());
                setResult(Activity.RESULT_OK, intent);
                IntentUtil.finish(activity);
            }
        });

        mLocationErrorTv.setOnClickListener(onClickListener);
        mLocationErrorIv.setOnClickListener(onClickListener);
    }

    private IForbidClickListener onClickListener = new IForbidClickListener() {
        @Override
        public void onForbidClickListener(@NonNull View view) {
            switch (view.getId()) {
                case R.id.location_error_tv:
                case R.id.location_error_iv:
                    // This local shadows the flag field. It only holds whether the GPS provider is
                    // on.
                    boolean flag = checkLocationOpened();
                    if (flag) {
                        // Location restarts and the icon spins only when GPS is on. Otherwise
                        // checkLocationOpened has already shown the settings dialog.
                        locationClient.startLocation();
                        roteView(mLocationErrorIv);
                    }
                    break;
            }
        }
    };

    /**
     * Checks the located city with the server. Only a result equal to the string "1" is accepted;
     * any other result shows desc as a toast.
     */
    private void checkCity(String cityCode) {
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        RequestUtil.getInstance().get(ConfigServer.CHECK_MANAGER_CITY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String desc) {
                dismissProgress();
                if ("1".equals(result)) {
                    // With flag "1", areaName is empty and the fix's street address is included.
                    // Otherwise areaName repeats the city name and no address is sent.
                    if ("1".equals(flag)) {
                        Intent intent = new Intent();
                        intent.putExtra("cityName", locationCityBean.getAreaName());
                        intent.putExtra("cityCode", locationCityBean.getCityCode());
                        intent.putExtra("areaName", "");
                        intent.putExtra("address", locationCityBean.getAddress());
                        setResult(Activity.RESULT_OK, intent);
                        IntentUtil.finish(activity);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("cityName", locationCityBean.getAreaName());
                        intent.putExtra("cityCode", locationCityBean.getCityCode());
                        intent.putExtra("areaName", locationCityBean.getAreaName());
                        setResult(Activity.RESULT_OK, intent);
                        IntentUtil.finish(activity);
                    }
                } else {
                    ToastUtil.showToast(activity, desc);
                }
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                dismissProgress();
                ToastUtil.showToast(activity, failMsg);
            }
        });
    }

    /**
     * Grid variant of the server check. It sends the tapped city's code, and acceptance opens the
     * popup for that bean instead of finishing.
     */
    private void checkCity(String cityCode, View view, ChoiceOpenCityBean.ListOpenCityBean bean) {
        showProgress();

        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        RequestUtil.getInstance().get(ConfigServer.CHECK_MANAGER_CITY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String desc) {
                dismissProgress();
                if ("1".equals(result)) {
                    showPopupView(view, bean);
                    // The window is dimmed after the popup is shown. The popup's dismiss listener
                    // restores it through lightOn.
                    lightOff();
                } else {
                    ToastUtil.showToast(activity, desc);
                }
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                dismissProgress();
                ToastUtil.showToast(activity, failMsg);
            }
        });
    }

    private void showPopupView(View view, ChoiceOpenCityBean.ListOpenCityBean bean) {
        // Cleared so that confirm refuses until a district is tapped or preselected from the
        // stored record.
        areaName = "";
        View popupView = View.inflate(activity, R.layout.popub_choice_city, null);
        TextView txt_cancel = popupView.findViewById(R.id.txt_cancel);
        TextView txt_confirm = popupView.findViewById(R.id.txt_confirm);
        TextView txt_clean = popupView.findViewById(R.id.txt_clean);
        RecyclerView recycler = popupView.findViewById(R.id.recycler);
        EditText edit_address = popupView.findViewById(R.id.edit_address);
        TextView txt_count = popupView.findViewById(R.id.txt_count);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(() -> lightOn());
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // close the popup, which then runs the dismiss listener.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ChoicePopubAdapter mAdapter = new ChoicePopubAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        // Y moves from 1 to 0 parent heights, so the popup slides up from just below the screen in
        // 200 ms, speeding up as it goes.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                1f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);

        // Looks up the stored record by city code and user id. The district list is requested only
        // after this answers, so the preselection can use the record.
        CityInfoUtil.getCityByName(activity, bean.getCityCode(), userInfoBean.getUserId(), new CityInfoUtil.ICityListener<CityInfoBean>() {
            @Override
            public void getCitySuccess(CityInfoBean data) {
                // Switches to the UI thread before storing the record and touching the popup's
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCityInfoBean = data;
                        getRegionByCityCode(bean.getCityCode(), recycler, mAdapter, edit_address);
                    }
                });
            }
        });

        txt_cancel.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(@NonNull View view) {
                popupWindow.dismiss();
                lightOn();
            }
        });

        txt_confirm.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(@NonNull View view) {
                // Checks run in order: district first, then a non-empty address. Each failure
                // shows a toast and keeps the popup open.
                if (TextUtils.isEmpty(areaName)) {
                    ToastUtil.showToast(activity, "请选择区");
                    return;
                }
                if (TextUtils.isEmpty(edit_address.getText().toString())) {
                    ToastUtil.showToast(activity, "请输入详细地址");
                    return;
                }
                // The record is saved before the result intent is built, using the same areaName
                // and address that are returned.
                saveUserAddress(bean, edit_address);
                Intent intent = new Intent();
                intent.putExtra("cityName", bean.getAreaName());
                intent.putExtra("cityCode", bean.getCityCode());
                intent.putExtra("areaName", areaName);
                intent.putExtra("address", edit_address.getText().toString());
                // center holds longitude then latitude, split on a comma. For example,
                // "120.15,30.28" gives lat "30.28" and lot "120.15". Without a comma, no
                // coordinates are sent.
                String center = bean.getCenter();
                if (!TextUtils.isEmpty(center)) {
                    if (center.contains(",")) {
                        String[] split = center.split(",");
                        intent.putExtra("lat", split[1]);
                        intent.putExtra("lot", split[0]);
                    }
                }
                setResult(Activity.RESULT_OK, intent);
                IntentUtil.finish(activity);
                // Dismissing also fires the dismiss listener, so lightOn runs twice here; setting
                // alpha to 1 twice is harmless.
                popupWindow.dismiss();
                lightOn();
            }
        });

        edit_address.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Counter of typed characters; for example, 12 characters show "12/100".
                txt_count.setText(editable.toString().length() + "/100");
            }
        });

        txt_clean.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(@NonNull View view) {
                edit_address.setText("");
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChoiceOpenCityBean.ListOpenCityBean item = mAdapter.getItem(position);
                // The tapped row becomes the selection. The full refresh moves the highlight away
                // from the previous position.
                areaName = item.getAreaName();
                areaId = item.getAreaId();
                mAdapter.setCurrPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        // Anchored to the bottom of the window, using the full width and the content's height.
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Writes the address, city code, district and user into the record. An id of 0 marks a record
     * not yet stored, such as the fresh one built here, and is inserted; any other id is updated.
     */
    private void saveUserAddress(ChoiceOpenCityBean.ListOpenCityBean bean, EditText edit_address) {
        if (null == mCityInfoBean) {
            mCityInfoBean = new CityInfoBean();
        }
        mCityInfoBean.setAddress(edit_address.getText().toString());
        mCityInfoBean.setCityCode(bean.getCityCode());
        mCityInfoBean.setRegionName(areaName);
        mCityInfoBean.setAreaId(areaId);
        mCityInfoBean.setUserId(userInfoBean.getUserId());
        if (mCityInfoBean.getId() == 0) {
            CityInfoUtil.insertCityInfo(activity, mCityInfoBean);
        } else {
            CityInfoUtil.updateCityInfo(activity, mCityInfoBean);
        }
    }

    private void selectActivationCity() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        // Sends addAllCityByPy as false, exactly as the server parameter expects it.
        params.put("addAllCityByPy", false);
        RequestUtil.getInstance().get(ConfigServer.SELECT_ACTIVATION_CITY, params, new HttpRequestCallBack(ChoiceOpenCityBean.class) {
            @Override
            public void onSuccess(Object result, String desc) {
                ChoiceOpenCityBean beans = (ChoiceOpenCityBean) result;
                mOpenAdapter.setNewData(beans.getListOpenCity());
                // The adapter is attached only after data arrives. On failure the grid stays empty
                // and a toast shows the message.
                recycler.setAdapter(mOpenAdapter);
                dismissProgress();
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                dismissProgress();
                showToast(failMsg);
            }
        });
    }

    /**
     * Loads the districts of a city into the popup list. If a stored record exists, it preselects
     * the stored district and prefills the address.
     */
    private void getRegionByCityCode(String cityCode, RecyclerView recycler, ChoicePopubAdapter mAdapter, EditText edit_address) {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", cityCode);
        RequestUtil.getInstance().get(ConfigServer.GET_REGION_BY_CITY_CODE, params, new HttpRequestCallBack(ChoiceOpenCityBean.class) {
            @Override
            public void onSuccess(Object result, String desc) {
                ChoiceOpenCityBean beans = (ChoiceOpenCityBean) result;
                List<ChoiceOpenCityBean.ListOpenCityBean> cityBeans = beans.getListOpenCity();
                mAdapter.setNewData(cityBeans);
                if (mCityInfoBean != null) {
                    // Linear scan that stops at the first district whose areaId equals the stored
                    // one. It sets areaName and areaId, so confirm can pass without a tap. With no
                    // match, areaName stays "".
                    for (int i = 0; i < cityBeans.size(); i++) {
                        if (cityBeans.get(i).getAreaId() == mCityInfoBean.getAreaId()) {
                            mAdapter.setCurrPosition(i);
                            areaId = cityBeans.get(i).getAreaId();
                            areaName = cityBeans.get(i).getAreaName();
                            break;
                        }
                    }
                    // The stored address is prefilled even when no district matched.
                    edit_address.setText(mCityInfoBean.getAddress());
                }
                recycler.setAdapter(mAdapter);
                dismissProgress();
            }

            @Override
            public void onFail(String failCode, String failMsg) {
                dismissProgress();
                showToast(failMsg);
            }
        });
    }

    private void lightOff() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // An alpha of 0.3 dims the whole activity window behind the popup.
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void lightOn() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    private void initMap() {
        locationClient = new AMapLocationClient(activity);
        locationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setNeedAddress(true);
        // One fix per startLocation call, which is why the retry handler and the permission
        // callback call startLocation again. The interval is 1 × 60 × 60 × 1000 = 3,600,000 ms,
        // one hour.
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);
        // Mock locations are disabled, so a test or fake provider is not accepted for the fix.
        locationOption.setMockEnable(false);
        locationOption.setInterval(1 * 60 * 60 * 1000);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a popup that may still be showing, so its window is not left attached to the
        // destroyed activity.
        if (null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    private void roteView(ImageView view) {
        // The animator is built once and bound to the first view passed in; only mLocationErrorIv
        // is passed. It turns 0 to 360 degrees every 500 ms, linearly and without end.
        if (rotationAnimator == null) {
            //从0度转到360度
            rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            //时间
            rotationAnimator.setDuration(500);
            //重复的次数，INFINITE表示无限重复
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Guard so that repeated retry taps do not restart a spin that is already running.
        if (!rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    //结束播放动画
    public void stopRotation() {
        // Cancels only a running spin, and does so 1000 ms after the result arrives. The icon
        // therefore keeps turning for one more second.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rotationAnimator.cancel();
                }
            }, 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 检查是否打开了GPS开关
     */
    private boolean checkLocationOpened() {
        boolean ok = false;
        // Only the GPS provider is checked, so a device with network location alone counts as off
        // and gets the settings dialog.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER); //判断GPS模块是否开启

        //判断权限
        if (ok) {
            ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            final CustomLocationDialog customLocationDialog = new CustomLocationDialog(activity);
            customLocationDialog
                    .setTitle("开启定位服务")
                    .setContent("请在【设置】-【隐私】-【定位服务】中允许猫嘀嘀定位")
                    .setRightBtnHint("立即开启")
                    .setClickListener(new CustomLocationDialog.ICustomDialogListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            // Opens the system location-source settings screen and closes the
                            // dialog. The left button does nothing.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0x523);
                            customLocationDialog.dismiss();
                        }
                    })
                    .show();
        }

        return ok;
    }

    /**
     * Created with the looper of the thread that builds the activity. stopRotation posts its
     * delayed cancel here.
     */
    private Handler mHandler = new Handler(Looper.myLooper());
    public OnRequestPermissionsCallBack onRequestPermissionsCallBack = new OnRequestPermissionsCallBack() {
        @Override
        public void onResult(Object permissionName, boolean isSuccess) {
            LogUtil.d(permissionName + "........." + isSuccess);
            // Switches on the string form of the permission name. Only fine location is handled;
            // other names are just logged.
            switch (String.valueOf(permissionName)) {
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    if (isSuccess) {
                        if (isCheckedLocation) {
                            isCheckedLocation = false;
                            checkLocationOpened();
                        }
                        if (locationClient != null) {
                            locationClient.startLocation();
                        }
                    } else {
                        // On denial, a dialog points the user to this app's permission settings,
                        // and no location is started from here.
                        showTips();
                    }
                    break;
            }
        }
    };

    private void showTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示").setMessage("定位权限异常,请前往设置->权限管理打开定位权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //点击“去设置”后打开应用详情设置页
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI with this app's name makes the settings intent open this
                        // app's own details page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.show();
    }

}
