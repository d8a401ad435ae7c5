/*
 * Lets the user fill in an interview request: a time from a date picker, an address from a map
 * screen, and a remark. Submitting from the title button or the bottom button runs checkData,
 * which checks the fields. If signStatus is "1" it first opens a web page for signing (request
 * 2005); otherwise it goes straight to faceOrder. faceOrder posts the request. If the user's audit
 * status is "4", skipChat returns the details to the caller as JSON and closes. Otherwise the user
 * info is fetched again, and the user either goes on or is sent to an ID card screen.
 */
package com.fenriza.consumer.activity.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CustomLocationDialog;
import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulebase.weight.view.DateAndTime4Dialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.inputfilter.EmojiInputFilter;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.fenriza.consumer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请面谈界面
 */

public class InterviewActivity extends BaseActivity {

    private EditText edit_address;
    /**
     * The address that is submitted. It is filled from the map screen's result and can also be
     * typed. Its filters limit it to 80 characters and reject emoji.
     */
    private EditText txt_address;

    private ImageView mLocationIcon;

    private EditText edit_remark;
    /**
     * Holds the chosen time as "yyyy-MM-dd HH:mm" text. The picker only sets it when the time is
     * later than now, and checkData treats empty text as "no time chosen".
     */
    private TextView txt_zone;
    private TextView txt_count;
    private Button btn_login;
    private TitleView title_view;
    private String orderId = "";
    /**
     * "1" makes checkData open the signing page first. After that page returns OK it becomes "2".
     * skipChat reports isSigned 1 only for "3" or "4".
     */
    private String signStatus = "1";//签没签名
    /**
     * Base address of the agreement page, set when selectByCode succeeds. It stays null while that
     * request is pending or has failed, and checkData checks for this.
     */
    private String content;
    /**
     * Main-thread handler used to delay the user info refresh by one second after faceOrder
     * succeeds.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String agreementType = "1";//协议类型
    /**
     * Coordinates from the map screen's result, read with a default of 0 when the extra is
     * missing. They are sent only by skipChat.
     */
    private double latitude;
    private double longitude;
    /**
     * The dialog and picker view are created on the first tap and then reused. This keeps the
     * picker's state between openings.
     */
    private CustomDialog timeDialog;
    private DateAndTime4Dialog timeView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_interview;
    }

    @Override
    public void findViews() {
        btn_login = findViewByIds(R.id.btn_login);
        title_view = findViewByIds(R.id.title_view);
        txt_count = findViewByIds(R.id.txt_count);
        txt_address = findViewByIds(R.id.txt_address);
        edit_address = findViewByIds(R.id.edit_address);
        edit_remark = findViewByIds(R.id.edit_remark);
        txt_zone = findViewByIds(R.id.txt_zone);
        mLocationIcon = findViewById(R.id.mLocationIcon);

        txt_address.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80), new EmojiInputFilter()});
        // The 200 limit here matches the "/200" counter set in widgetListener.
        edit_remark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200), new EmojiInputFilter()});

        // The title button runs the same checkData as btn_login, so both submit paths check the
        // same fields.
        title_view.setRightBtnTxt(StringUtil.makeColorText("发送", "#FF7700"), new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                checkData();
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Restores the order and agreement state after the activity is recreated. Without a saved
        // state, the field defaults stay in place.
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId", "");
            signStatus = savedInstanceState.getString("signStatus", "1");
            agreementType = savedInstanceState.getString("agreementType", "1");
        }
        // Starts loading the agreement address early so that content is usually ready by the time
        // the user submits.
        selectByCode();
    }

    private void selectByCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", "ym001");
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o, String msg) {
                // Treats the response as a JSON string and keeps only its "content" field.
                InterviewActivity.this.content = OrgJsonUtil.optString((String) o, "content");
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure content is left unset, and checkData will request it again on the
                // next submit.
                ToastUtil.showToast(activity, msg);
            }
        });
    }

    @Override
    public void widgetListener() {
        edit_remark.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the cap, for example "37/200" after 37
                // characters.
                txt_count.setText(s.toString().length() + "/200");
            }
        });
        //选择时间
        txt_zone.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                showSelectTimeDia();
            }
        });
        //选择地点
        mLocationIcon.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // The map screen opens only when checkLocationOpened returns true. Its result
                // comes back in onActivityResult under 2004.
                if (checkLocationOpened()) {
                    //打开Activity(地图页)
                    IntentUtil.gotoActivityForResult(activity, EaseBaiduMapActivity.class, 2004);
                }
            }
        });
        btn_login.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                checkData();
            }
        });
    }

    /**
     * 判断GPS是否开启且已有定位权限
     * @return true 表示开启
     */
    private boolean checkLocationOpened() {
        // Checks GPS before permission. Each failing branch shows its own dialog and returns
        // false, so the caller only needs the boolean.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);//GPS定位
        if (gps) {
            //先判断定位权限是否开启
            int p = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (p != PackageManager.PERMISSION_GRANTED) {//当前无定位权限,提示用户去设置手动开启
                showTips();
                return false;
            } else {
                return true;
            }
        } else {//GPS 没打开
            showStartLocationDialog();
            return false;
        }
    }

    /**
     * 温馨提示，请打开位置权限
     */
    private void showTips() {
        // Offers a single button that opens this app's details page in system settings, where the
        // location permission can be granted.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("定位权限异常,请前往设置->权限管理打开定位权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.show();
    }

    private void showStartLocationDialog() {
        // The left button does nothing. The right button opens the system location settings and
        // then dismisses the dialog.
        final CustomLocationDialog customLocationDialog = new CustomLocationDialog(this);
        customLocationDialog.setTitle("开启定位服务")
                .setContent("请在【设置】-【隐私】-【定位服务】中允许猫嘀嘀定位")
                .setRightBtnHint("立即开启")
                .setClickListener(new CustomLocationDialog.ICustomDialogListener() {

                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        // 转到手机设置界面，用户设置GPS
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 1315);
                        customLocationDialog.dismiss();
                    }
                })
                .show();
    }

    private boolean checkData() {
        // Checks run in order: time, then address, then signing state. The first missing field
        // shows a toast and stops with false.
        if (TextUtils.isEmpty(txt_zone.getText().toString())) {
            ToastUtil.showToast(activity, "请选择面谈时间");
            return false;
        }
        if (TextUtils.isEmpty(txt_address.getText().toString())) {
            ToastUtil.showToast(activity, "请选择面谈地址");
            return false;
        }
        if ("1".equals(signStatus)) {
            //没签电子协议
            Bundle bundle = new Bundle();
            bundle.putString("type", "5");
            bundle.putString("orderId", orderId);
            bundle.putString("signStatus", signStatus);
            bundle.putString("agreementType", agreementType);
            String accessToken = ModuleBaseApplication.getInstance().getToken();
            // content comes from the asynchronous selectByCode call. If the user submits before
            // that call returns, or after it fails, the request is made again and the user is
            // asked to retry.
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(activity, "协议信息获取中，请稍后重试");
                selectByCode();
                return false;
            }
            // With content "P", token "T" and order "O", the page address becomes
            // "P?token=T&orderId=O".
            String url = content + "?token=" + accessToken + "&orderId=" + orderId;
            bundle.putString(ConstantKey.INTENT_KEY_STRING, url);
            // The result returns under 2005. On RESULT_OK the order is submitted without going
            // back through checkData.
            IntentUtil.gotoActivityForResult(activity, WebBaseActivity.class, bundle, 2005);
        } else {
            faceOrder();
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2002) {
                finish();
            } else if (requestCode == 2004) {
                LogUtil.e(" REQUEST_CODE_MAP   的回调 ");
                // An empty or missing address shows a toast and keeps the current text. The
                // coordinates above are still overwritten.
                String locationAddress = data.getStringExtra("address");
                latitude = data.getDoubleExtra("latitude", 0);
                longitude = data.getDoubleExtra("longitude", 0);
                if (locationAddress != null && !locationAddress.equals("")) {
                    txt_address.setText(locationAddress);
                } else {
                    ToastUtil.showToast(activity, "无法获取到您的位置信息!");
                }
            } else if (requestCode == 2005) {
                // Marks the agreement as handled so that a later checkData goes straight to
                // faceOrder instead of reopening the signing page.
                signStatus = "2";
                faceOrder();
            }
        }
    }

    private void faceOrder() {
        // The progress indicator is dismissed in both the success and the failure callbacks.
        showProgress(false);
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", txt_address.getText().toString());
        // The time text is sent as epoch milliseconds. If it cannot be parsed, 0 is sent.
        map.put("faceTime", getTimeStamp(txt_zone.getText().toString()));
        map.put("opSource", "3");
        map.put("orderId", orderId);
        map.put("remark", edit_remark.getText().toString());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_FACEORDER, map, new HttpRequestCallBack() {
            public void onSuccess(Object o, String msg) {
                dismissProgress();
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // Uses the user info already held in memory. Only status "4" goes straight on to
                // skipChat.
                if ("4".equals(userInfoBean.getAuditStatus())) {
                    skipChat();
                } else {
                    ToastUtil.showToast(activity, "您还未进行身份认证，请先进行身份认证~");
                    // After the toast, the user info is fetched again one second later.
                    // getUserInfoState then decides whether to continue or to open the ID card
                    // screen.
                    mHandler.postDelayed(() -> {
                        getUserInfoState();
                    }, 1000);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });


    }

    /**
     * Builds the result handed back to the calling screen. The time is sent as the raw picker text
     * here, while faceOrder sent it in milliseconds.
     */
    private void skipChat() {
        LogUtil.e("设置经纬度");
        HashMap<String, Object> map = new HashMap<>();
        map.put("address", txt_address.getText().toString());
        map.put("orderTime", txt_zone.getText().toString());
        map.put("opSource", "3");
        map.put("orderId", orderId);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("remark", edit_remark.getText().toString());
        if (signStatus.equals("3") || signStatus.equals("4")) {
            map.put("isSigned", 1);
        } else {
            map.put("isSigned", 0);
        }
        Intent intent = new Intent();
        // The caller receives everything as one JSON string under the "data" extra, with
        // RESULT_OK.
        intent.putExtra("data", OrgJsonUtil.map2JsonStr(map));
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }

    /**
     * 选择时间
     */
    private void showSelectTimeDia() {
        if (timeDialog == null) {
            timeDialog = new CustomDialog(activity);
        }
        if (timeView == null) {
            // The callback gets a map. Only a non-empty "date" entry is used; other entries are
            // ignored.
            timeView = new DateAndTime4Dialog(activity, timeDialog, new OnObjectCallBack<Map<String, Object>>() {
                @Override
                public void onResult(Map<String, Object> result) {
                    try {
                        if (result.containsKey("date")) {
                            String date = (String) result.get("date");
                            if (!TextUtils.isEmpty(date)) {
                                // A positive result from compareTime against the current time,
                                // compared to the minute, sets the field. Otherwise a toast is
                                // shown and the field keeps its old value.
                                if (DateUtil.compareTime(date, DateUtil.getDate(), "yyyy-MM-dd HH:mm") > 0l) {
                                    txt_zone.setText(date);
                                } else {
                                    showToast("面谈时间必须大于当前时间");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, "", "选择面谈时间");
        }

        // The width is set after show().
        timeDialog.createDialog(timeView, false);
        timeDialog.show();
        timeDialog.setDialogWidth(80, 0);
    }

    /**
     * 时间转换成时间戳，解析失败时返回0
     */
    private long getTimeStamp(String dateString) {
        try {
            // The pattern matches the text the picker writes into txt_zone, so picked values parse
            // to the minute.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            Date d = sdf.parse(dateString);
            long millionSeconds = d.getTime();
            return millionSeconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a ParseException.
        return 0;
    }


    private void getUserInfoState() {
        HashMap<String, Object> params = new HashMap<>();
        // Sends no parameters. The response is parsed into a UserInfoBean before onSuccess
        // receives it.
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETCLIENTCURRENTPERSONALDETAIL, params, new HttpRequestCallBack(UserInfoBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                LogUtil.e("PPS  getCurrentPersonalDetail  success() ");
                UserInfoBean bean = (UserInfoBean) result;
                LogUtil.e("用户信息: " + bean.toString());
                // The fresh bean replaces the stored one. The token and password held before the
                // refresh are copied onto it first.
                bean.setAccess_token(ModuleBaseApplication.getInstance().getToken());
                bean.setPassword(ModuleBaseApplication.getInstance().getUserInfoBean().getPassword());
                ModuleBaseApplication.getInstance().setUserInfoBean(bean);

                // Gives the same "4" check as faceOrder, now made against the refreshed data.
                if ("4".equals(bean.getAuditStatus())) {
                    skipChat();
                } else {
                    try {
                        // Opens the ID card screen by class name under request 2012. A missing
                        // class is only printed, so the user stays on this screen.
                        IntentUtil.gotoActivityForResult(activity, Class.forName("com.fenriza.consumer.activity.usercenter.IDCardAddActivity"), 2012);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure only the message is shown, and the user stays on this screen.
                ToastUtil.showToast(activity, msg);
            }
        });
    }


}
