/*
 * Shows one interview appointment from a JSON string passed under the bundle key "message": time,
 * address and remark go into text views, and the latitude/longitude pair drives a fixed AMap view
 * with a single pin. Every activity lifecycle callback is forwarded to the MapView. A tap on the
 * map finds which of three external map apps MapNaviUtils reports as installed. It then opens a
 * bottom dialog that lists only those apps, and the chosen app is launched toward the stored
 * coordinates and address. Leaving by the title-bar back button or the hardware back key sets
 * RESULT_OK before finishing.
 */
package com.fenriza.consumer.activity.chat;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.utils.MapNaviUtils;

import java.util.ArrayList;
import java.util.List;

public class InterviewDetailActivity extends BaseActivity {
    private TextView txt_face_time;
    private TextView txt_face_address;
    private TextView txt_face_remark;
    private ConstraintLayout linear_address;
    /**
     * Set by init from the JSON. A value of exactly 0 in either coordinate means there is no
     * usable location. Both coordinates are later passed to the external map app as the
     * destination.
     */
    private double longitude;
    private double latitude;
    private MapView mMapView;
    private AMap aMap;
    /**
     * Sent to the external map app as the destination label next to the coordinates.
     */
    private String address;
    /**
     * Rebuilt on every startToOtherMap call. Only its size is read, to choose between the dialog
     * and the toast.
     */
    private List<String> mMapAppList = new ArrayList<>();

    @Override
    public int getContentViewId() {
        return R.layout.activity_interview_detail;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_face_time = findViewByIds(R.id.txt_face_time);
        txt_face_address = findViewByIds(R.id.txt_face_address);
        txt_face_remark = findViewByIds(R.id.txt_face_remark);
        linear_address = findViewByIds(R.id.linear_address);
        mMapView = findViewByIds(R.id.mMapView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AMap's MapView needs its own onCreate with the saved state before use. The other
        // lifecycle overrides below forward onResume, onPause, onSaveInstanceState and onDestroy
        // in the same way.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * 初始化AMap对象
     */
    private void initMap() {
        // The AMap is fetched once and reused, so later calls only reconfigure the same map.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();

        // Zoom and scroll are turned off so the map stays fixed on the pin. Taps still reach
        // onMapClick, which is the entry to the map-app chooser.
        uiSettings.setZoomControlsEnabled(false);//缩放按钮是否显示
        uiSettings.setZoomGesturesEnabled(false);//放大 缩小  手势控制
        uiSettings.setScrollGesturesEnabled(false);//拖动控制
        uiSettings.setLogoPosition(0);//logo显示位置
        uiSettings.setLogoBottomMargin(-150);//控制logo的位置

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                startToOtherMap();
            }
        });

        // Clearing first means a repeated call leaves exactly one pin, not a pile of markers.
        aMap.clear();
        // LatLng takes latitude first. The camera centres on the appointment at zoom level 16.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16f));
        MarkerOptions markerOption1 = new MarkerOptions();
        markerOption1.position(new LatLng(latitude, longitude));
        markerOption1.visible(true);
        // The pin image is decoded from a drawable resource and used as the marker icon.
        BitmapDescriptor bitmapDescriptor =
                BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.purple_pin));
        markerOption1.icon(bitmapDescriptor);
        aMap.addMarker(markerOption1);


    }


    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void init(Bundle bundle) {
        // With no bundle, both coordinates stay at their default 0, so the check below hides the
        // map.
        if (bundle != null) {
            String urlJson = bundle.getString("message");

            String faceTime = OrgJsonUtil.optString(urlJson, "orderTime");
            address = OrgJsonUtil.optString(urlJson, "address");
            String remark = OrgJsonUtil.optString(urlJson, "remark");
            String addressImg = OrgJsonUtil.optString(urlJson, "addressImg");
            // A missing or non-numeric coordinate leaves it at zero, so the check below hides the map.
            try {
                latitude = Double.parseDouble(OrgJsonUtil.optString(urlJson, "latitude"));
                longitude = Double.parseDouble(OrgJsonUtil.optString(urlJson, "longitude"));
            } catch (NumberFormatException e) {
                latitude = 0;
                longitude = 0;
            }
            txt_face_time.setText(faceTime);
            txt_face_address.setText(address);
            txt_face_remark.setText(remark);
        }

        //坐标无效时隐藏地图
        if (latitude == 0 || longitude == 0) {
            // The map is hidden if either coordinate is exactly 0. For example, latitude 0 with
            // longitude 116.4 still hides it, and initMap is then never called, so aMap stays
            // null.
            mMapView.setVisibility(View.GONE);
        } else {
            initMap();
        }

    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // RESULT_OK is returned no matter what the user did on this screen.
                setResult(RESULT_OK);
                IntentUtil.finish(activity);
            }
        });
        // Both views share one listener, but it acts only on the map view's id.
        mMapView.setOnClickListener(mClickListener);
        linear_address.setOnClickListener(mClickListener);
    }

    private IForbidClickListener mClickListener = new IForbidClickListener() {

        @Override
        public void onForbidClickListener(View v) {
            int id = v.getId();
            if (id == R.id.mMapView) {
                startToOtherMap();

            }
        }
    };


    /**
     * 打开其他地图 Map
     */
    private void startToOtherMap() {
        // Clearing first stops repeated taps from adding the same app names again.
        mMapAppList.clear();
        boolean baiduInstall = MapNaviUtils.isBaiduMapInstalled();
        boolean gaodeInstall = MapNaviUtils.isGdMapInstalled();
        boolean tenxunInstall = MapNaviUtils.isTENCENTMapInstalled();

        if (baiduInstall) {
            mMapAppList.add("百度地图");
        }
        if (gaodeInstall) {
            mMapAppList.add("高德地图");
        }
        if (tenxunInstall) {
            mMapAppList.add("腾讯地图");
        }
        LogUtil.e(" 百度  " + baiduInstall + " 高德  " + gaodeInstall);

        // For example, if only the second app is installed the list has size 1 and the dialog
        // opens. If none is installed, a toast explains why nothing opens.
        if (mMapAppList.size() > 0) {
            showMapDialog();
        } else {
            ToastUtil.showToast(activity, "未识别有效地图APP,无法查看地图");
        }

    }

    /**
     * 选择已安装的地图APP进行导航
     */
    private void showMapDialog() {
        final Dialog dialog = new Dialog(activity, R.style.CustomDialogBottomIn);
        View view = getLayoutInflater().inflate(R.layout.map_dialog, null);
        TextView mBaiduText = view.findViewById(R.id.mBaiDuText);
        TextView mGaoDeText = view.findViewById(R.id.mGaoDeText);
        TextView mTenXunText = view.findViewById(R.id.mTenXunText);

        Group mBaiduGroup = view.findViewById(R.id.mBaiDuGroup);
        Group mGaodeGroup = view.findViewById(R.id.mGaoDeGroup);
        Group mTenXunGroup = view.findViewById(R.id.mTenXunGroup);
        TextView mCancelText = view.findViewById(R.id.mCancelText);

        // Install state is queried again here instead of reading mMapAppList. Each app's row group
        // is shown only when that app is installed.
        boolean baiduInstall = MapNaviUtils.isBaiduMapInstalled();
        boolean gaodeInstall = MapNaviUtils.isGdMapInstalled();
        boolean tenxunInstall = MapNaviUtils.isTENCENTMapInstalled();
        if (baiduInstall) {
            mBaiduGroup.setVisibility(View.VISIBLE);
        } else {
            mBaiduGroup.setVisibility(View.GONE);
        }

        if (gaodeInstall) {
            mGaodeGroup.setVisibility(View.VISIBLE);
        } else {
            mGaodeGroup.setVisibility(View.GONE);
        }

        if (tenxunInstall) {
            mTenXunGroup.setVisibility(View.VISIBLE);
        } else {
            mTenXunGroup.setVisibility(View.GONE);
        }
        dialog.setContentView(view);
        dialog.show();

        mBaiduText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before navigation starts. The origin is passed as 0, 0
                // and null, and the destination is the stored latitude, longitude and address.
                dialog.dismiss();
                MapNaviUtils.openBaiDuNavi(activity, 0, 0, null, latitude, longitude, address);
            }
        });

        mGaoDeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MapNaviUtils.openGaoDeNavi(activity, 0, 0, null, latitude, longitude, address);
            }
        });

        mTenXunText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MapNaviUtils.openTencentMap(activity, 0, 0, null, latitude, longitude, address);
            }
        });

        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The window is anchored bottom-left at full screen width, with its height fitted to the
        // content, so the dialog appears as a bottom sheet.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;  //宽度铺满屏幕
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;   //高度自适应内容

        dialog.getWindow().setAttributes(p);     //设置生效

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_OK and closes the screen; other keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        setResult(RESULT_OK);
        IntentUtil.finish(activity);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back events are consumed here and close the screen once on release; other keys are
        // dispatched normally.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return super.dispatchKeyEvent(event);
        }
        // Only the key release finishes the screen, so the down and up events of one press don't
        // finish it twice. Returning true for both events keeps the back key from reaching the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            setResult(RESULT_OK);
            IntentUtil.finish(activity);
        }
        return true;
    }

}
