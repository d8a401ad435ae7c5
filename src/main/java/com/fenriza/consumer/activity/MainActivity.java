package com.fenriza.consumer.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.MessageEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.OssFileDownLoadUtil;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CustomLocationDialog;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.interfaces.OnRequestPermissionsCallBack;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.PermissionUtils;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.ChatUtil;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.EaseUI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenriza.consumer.App;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.bank.BankCardListActivity;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.activity.message.MessageActivity;
import com.fenriza.consumer.activity.usercenter.UserCenterActivity;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.bean.GrabOrderBean;
import com.fenriza.consumer.bean.OrderSuccessBean;
import com.fenriza.consumer.fragment.main.IndexFragment;
import com.fenriza.consumer.fragment.vest.AccountFragment;
import com.fenriza.consumer.fragment.vest.CommunityFragment;
import com.fenriza.consumer.fragment.vest.HomeFragment;
import com.fenriza.consumer.fragment.vest.NewsFragment;
import com.fenriza.consumer.utils.ToolsUtil;
import com.fenriza.consumer.widget.CommonRedCouponsDialog;
import com.fenriza.consumer.widget.MessageTipsDialog;
import com.fenriza.consumer.widget.ShareDialog;
import com.fenriza.consumer.widget.TagAliasOperatorHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    private LinearLayout linear_vest;

    private DrawerLayout drawerlayout;
    private ImageView img_right, img_left, img_header, mLeftLocation;
    private TextView txt_title, txt_name;
    private RadioGroup radio_group;
    private Fragment[] mFragments;
    private int currentTabIndex = 0;//当前fragment的index
    private boolean isOpen = false;
    private IndexFragment indexFragment = null;
    private List<Fragment> listFragments = new ArrayList<>();
    private boolean isCheckedLocation = true;
    //是否去切换城市页面.用以区分从哪个入口进入城市切换页面.
    public boolean startToChangeCity = false;
    private ConstraintLayout mLocationErrorParent;
    private ImageView mLocationErrorIv;
    private TextView mLocationErrorTv;
    private IForbidClickListener onClickListener = new IForbidClickListener() {
        @Override
        public void onForbidClickListener(View view) {
            startToChangeCity = false;
            switch (view.getId()) {
                case R.id.img_right:
                    //点击消息
                    IntentUtil.gotoActivity(activity, MessageActivity.class);
                    break;

                // The whole click listener resets startToChangeCity first, so it stays true only
                // for the city-picker entries below.
                case R.id.layout_header:
                    IntentUtil.gotoActivity(activity, UserCenterActivity.class);
                    break;

                case R.id.location_error_iv:
                    boolean flag = checkLocationOpened();
                    if (flag && indexFragment != null) {
                        // The retry only runs when GPS is on and the index fragment exists. The
                        // icon spins for up to three 800 ms turns while the 1.5 s delayed
                        // relocation is pending.
                        roteView(mLocationErrorIv);
                        // 延时1.5秒后重新定位,期间转动刷新图标
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                indexFragment.startLocation();
                            }
                        }, 1500);
                    }
                    break;

                case R.id.mLeftLocation:
                case R.id.location_error_tv:
                case R.id.txt_title:
                    //点击进入城市列表页面(切换城市)
                    startToChangeCity = true;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("flag", "1");
                    IntentUtil.gotoActivityForResult(activity, ChoiceCityActivity.class, bundle2, 2019);
                    break;

                case R.id.view_bank://我的银行卡
                    IntentUtil.gotoActivity(activity, BankCardListActivity.class);
                    break;

                case R.id.view_complaint://我的投诉
                    IntentUtil.gotoActivity(activity, MyComplaintActivity.class);
                    break;

                case R.id.view_coupons://我的优惠券
                    IntentUtil.gotoActivity(activity, MyCouponsActivity.class);
                    break;

                case R.id.view_manager://客户经理
                    IntentUtil.gotoActivity(activity, ManagerListActivity.class);
                    break;

                case R.id.view_setting://设置
                    IntentUtil.gotoActivity(activity, SettingActivity.class);
                    break;

                case R.id.view_income://邀请收益
                    ShareUrlsBean bean = ModuleBaseApplication.getInstance().getShareUrls();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "1");
                    // This depends on getShareUrls() having already stored the URLs. Before that
                    // request succeeds, bean may be absent.
                    bundle.putString(ConstantKey.INTENT_KEY_STRING, bean.getInvite_data());
                    IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);
                    break;

                case R.id.view_share://分享朋友
                    shareFriend();
                    break;
                default:
                    break;
            }
        }
    };

    private long exitTime = 0;

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    public void findViews() {
        linear_vest = ((LinearLayout) findViewById(R.id.linear_vest));

        radio_group = ((RadioGroup) findViewById(R.id.radio_group));
        drawerlayout = ((DrawerLayout) findViewById(R.id.drawer_layout));
        drawerlayout.setScrimColor(getResources().getColor(R.color.black_30));
        img_left = ((ImageView) findViewById(R.id.img_left));
        img_right = ((ImageView) findViewById(R.id.img_right));
        txt_title = ((TextView) findViewById(R.id.txt_title));
        mLeftLocation = findViewById(R.id.mLeftLocation);
        img_header = ((ImageView) findViewById(R.id.img_header));
        txt_name = ((TextView) findViewById(R.id.txt_name));
        // 未开启定位权限提示view
        mLocationErrorParent = findViewById(R.id.location_error);
        mLocationErrorIv = findViewById(R.id.location_error_iv);
        mLocationErrorTv = findViewById(R.id.location_error_tv);
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The login flag and the EventBus registration happen before the network check, so they
        // still apply when the activity stops early at the no-network view.
        App.getInstance().setLogin(true);
        EventBusUtils.register(this);
        JPushInterface.init(activity);
        OssFileDownLoadUtil.getInstance().getOSSClient(null);
        txt_title.setText("首页");
        indexFragment = new IndexFragment();
        // With no network, neither the user details, the share URLs nor the permissions are
        // requested, and the page stays on the no-network view.
        if (!NetWorkUtil.isNetworkAvailable()) {
            stateLayout.showNoNetworkView();
            return;
        } else {
            stateLayout.showContentView();
        }
        // The user-detail callback goes on to call cache(), which builds the visible fragments.
        // Nothing is shown in the content area until it succeeds.
        getCurrentPersonalDetail();
        //请求分享链接
        getShareUrls();
        //"android.permission.RECORD_AUDIO" 麦克风权限
        //"android.permission.READ_CONTACTS"  通讯录权限
        //"android.permission.CALL_PHONE" 电话权限
        //"android.permission.CAMERA" 相机
        //"android.permission.ACCESS_FINE_LOCATION" 定位
        //"android.permission.WRITE_EXTERNAL_STORAGE" SD卡存储
        //"android.permission.READ_SMS"  读取信息
        //"android.permission.REQUEST_ALL" 自定义项,请求所有权限
        String[] REQUEST_PERMISSIONS = {
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.SYSTEM_ALERT_WINDOW"};
        PermissionUtils.getInstance().requestPermission(activity, REQUEST_PERMISSIONS, onRequestPermissionsCallBack);
    }

    @Override
    public void widgetListener() {
        img_left.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                drawerlayout.openDrawer(Gravity.START);
            }
        });
        txt_title.setOnClickListener(onClickListener);
        mLeftLocation.setOnClickListener(onClickListener);
        mLocationErrorIv.setOnClickListener(onClickListener);
        mLocationErrorTv.setOnClickListener(onClickListener);
        img_right.setOnClickListener(onClickListener);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int id) {
                switch (id) {
                    case R.id.radio_button01:// 主页
                        showSelectedFragment(0, true);
                        break;
                    case R.id.radio_button02:// 社区
                        showSelectedFragment(1, true);
                        break;
                    case R.id.radio_button03:// 新闻
                        showSelectedFragment(2, true);
                        break;
                    case R.id.radio_button04:// 我的
                        showSelectedFragment(3, true);
                        break;
                    default:
                        break;
                }
            }
        });
        drawerlayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        findViewById(R.id.view_manager).setOnClickListener(onClickListener);
        findViewById(R.id.view_coupons).setOnClickListener(onClickListener);
        findViewById(R.id.view_setting).setOnClickListener(onClickListener);
        findViewById(R.id.layout_header).setOnClickListener(onClickListener);
        findViewById(R.id.view_bank).setOnClickListener(onClickListener);
        findViewById(R.id.view_share).setOnClickListener(onClickListener);
        findViewById(R.id.view_complaint).setOnClickListener(onClickListener);
        findViewById(R.id.view_income).setOnClickListener(onClickListener);
    }

    /**
     * 请求分享的链接
     */
    private void getShareUrls() {
        showProgress();
        // These keys name the links the server should return. ShareUrlsBean getters such as
        // getInvite_share and getInvite_index read the matching entries.
        String[] keys = {"about_us", "invite_share", "invite_index", "invite_data",
                "invite_list", "withdrawal_list", "withdrawal_detail","invite_share_rule"};
        HashMap<String, Object> map = new HashMap<>();
        map.put("keys", keys);
        RequestUtil.getInstance().postJson(ConfigServer.RECEIVE_GET_SHARE_URLS, map, new HttpRequestCallBack(ShareUrlsBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                ShareUrlsBean bean = (ShareUrlsBean) result;
                // The share URLs are stored application-wide. The income entry, the share-friend
                // entry and the WeChat share all read them from here.
                ModuleBaseApplication.getInstance().setShareUrls(bean);
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * 根据服务端开关决定显示哪套页面
     */
    private void cache() {
        showProgress();
        HashMap<String, Object> map = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.CACHE, map, new HttpRequestCallBack(Boolean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                // The switch result must be a Boolean. Unboxing a null result here would throw.
                boolean off = (boolean) result;
                dismissProgress();
                if (!off) {
                    linear_vest.setVisibility(View.VISIBLE);
                    drawerlayout.setVisibility(View.GONE);
                    // When the switch is false, the bottom-tab set of four fragments is used in
                    // place of the drawer layout. Index 0 is shown first with isFlag false, which
                    // adds it directly, because no tab is current yet.
                    mFragments = new Fragment[]{HomeFragment.getInstance(), CommunityFragment.getInstance(), NewsFragment.getInstance(), AccountFragment.getInstance()};
                    showSelectedFragment(0, false);
                } else {
                    linear_vest.setVisibility(View.GONE);
                    drawerlayout.setVisibility(View.VISIBLE);
                    initFragment();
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
     * 优惠券红包列表
     */
    public void redCouponsList() {
        HashMap<String, Object> params = new HashMap<>();

        RequestUtil.getInstance().get(ConfigServer.RED_COUPONS_LIST, params, new HttpRequestCallBack(CouponsBean.DataBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                final ArrayList<CouponsBean.DataBean> arrayList = (ArrayList<CouponsBean.DataBean>) result;
                if (arrayList != null && arrayList.size() > 0) {
                    //显示领取红包的弹框
                    showRedCouponsDialog(arrayList);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });

    }

    /**
     * 显示领取红包的弹框
     */
    private void showRedCouponsDialog(final ArrayList<CouponsBean.DataBean> arrayList) {
        final CommonRedCouponsDialog dialog = new CommonRedCouponsDialog(activity);
        dialog.show();
        dialog.setListener(new CommonRedCouponsDialog.OnClickBottomListener() {
            @Override
            public void onOpenClick() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("arrayList", arrayList);
                IntentUtil.gotoActivity(activity, NewPeopleGiftActivity.class, bundle);

                dialog.dismiss();
            }

            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示Fragment
     */
    private void initFragment() {
        listFragments.clear();
        listFragments.add(indexFragment);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < listFragments.size(); i++) {
            // The fragment is added only once, under the tag "PPS". On later calls, such as after
            // the server switch is re-fetched on a remote-login broadcast, it is only shown, so no
            // duplicate is stacked in view_parent.
            if (!indexFragment.isAdded() && getSupportFragmentManager().findFragmentByTag("PPS") == null) {
                transaction.add(R.id.view_parent, listFragments.get(i), "PPS");
            } else {
                transaction.show(listFragments.get(i));
            }
        }
        // commitAllowingStateLoss is used because this runs from a network callback, which may
        // arrive after the activity state has been saved.
        transaction.commitAllowingStateLoss();
        // switchView returns early if index 0 is already visible. Otherwise it hides every listed
        // fragment and shows that one.
        switchView(0);
    }

    /**
     * 初始化主页面下方的fragment选项卡
     *
     * @param currentIndex
     * @param isFlag       true 正常使用  false 第一次使用
     * @return void
     */
    private void showSelectedFragment(int currentIndex, boolean isFlag) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (isFlag) {
            // A tab is only hidden or added when the selection really changes. Fragments are added
            // lazily on first selection and are hidden afterwards, never removed.
            if (currentTabIndex != currentIndex) {
                trx.hide(mFragments[currentTabIndex]);
                if (!mFragments[currentIndex].isAdded()) {
                    trx.add(R.id.main_container, mFragments[currentIndex]);
                }
                trx.show(mFragments[currentIndex]).commitAllowingStateLoss();
            }
            currentTabIndex = currentIndex;
        } else {
            // This first-time path always adds the fragment. Calling it twice for the same index
            // would add it twice, so it is used only once, right after mFragments is built.
            trx.add(R.id.main_container, mFragments[currentIndex]);
            trx.show(mFragments[currentIndex]).commitAllowingStateLoss();
        }
    }

    /**
     * @param index index
     * @return void
     * @desc 设置显示的Fragmnet
     */
    private void switchView(int index) {
        try {
            if (listFragments.get(index).isVisible()) {
                return;
            } else {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (int i = 0; i < listFragments.size(); i++) {
                    transaction.hide(listFragments.get(i));
                }
                transaction.show(listFragments.get(index));
                transaction.commitAllowingStateLoss();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param event
     * @return boolean
     * @desc 重写返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of a back press is handled, so holding the key cannot
            // trigger an exit. Back always returns true and is therefore never passed on.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // An open drawer is closed first. Otherwise the first press shows a tip and a
                // second press within 2000 ms finishes the activity. For example, presses at t=0
                // and t=1500 exit, while presses at t=0 and t=2500 only show the tip again.
                if (isOpen) {
                    drawerlayout.closeDrawers();
                } else if (System.currentTimeMillis() - exitTime > 2000) {
                    ToastUtil.showToast(activity, getString(R.string.tips_exit_time));
                    exitTime = System.currentTimeMillis();
                } else {
                    finishActivity();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 定位权限被拒绝时提示去设置
     */
    private void showTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示")
                .setMessage("定位权限异常,请前往设置->权限管理打开定位权限。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
        builder.show();
    }

    /**
     * 用户信息
     */
    private void getCurrentPersonalDetail() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETCLIENTCURRENTPERSONALDETAIL, params, new HttpRequestCallBack(UserInfoBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                LogUtil.e("PPS  getCurrentPersonalDetail  success() ");
                dismissProgress();
                UserInfoBean bean = (UserInfoBean) result;
                LogUtil.e("用户信息: " + bean.getUserId());
                // The token and password are not in this response, so they are copied from the
                // stored user before the new bean replaces it.
                bean.setAccess_token(ModuleBaseApplication.getInstance().getToken());
                bean.setPassword(ModuleBaseApplication.getInstance().getUserInfoBean().getPassword());
                //用于Jpush推送的别名
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                // The alias registered with the push service is the user id, so pushes can be
                // addressed to this user.
                tagAliasBean.setAction(2);
                tagAliasBean.setAlias(bean.getUserId());
                tagAliasBean.setAliasAction(true);
                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
                ModuleBaseApplication.getInstance().setUserInfoBean(bean);
                //设置用户数据
                userData(bean);
                //加载头像
                if (!TextUtils.isEmpty(bean.getHeadImgUrl())) {
                    Util.loadImage(activity, bean.getHeadImgUrl(), img_left);
                    Util.loadImage(activity, bean.getHeadImgUrl(), img_header);
                }
                //如果没有绑定环信,调接口获取
                if (TextUtils.isEmpty(bean.getEaUserName())) {
                    registerManuallyEa();
                } else {
                    ChatUtil.getInstance().login(activity, bean.getEaUserName(), bean.getEaPwd());
                }
                //根据服务端开关决定显示的页面
                cache();
                getUnreadAddressCountTotal();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
                // On failure the page shows the timeout view, and the fragments are never built
                // because cache() is not reached.
                stateLayout.showTimeoutView();
            }
        });
    }

    @Override
    public void onResume() {
        // The drawer name and avatar are refreshed from the stored user each time, so edits made
        // in other screens show on return.
        super.onResume();
        UserInfoBean bean = ModuleBaseApplication.getInstance().getUserInfoBean();
        if (bean != null) {
            userData(bean);
        }

        if (EaseUI.getInstance() != null) {
            EaseUI.getInstance().getNotifier().reset();
        }
    }

    /**
     * The result reflects only whether the GPS provider is on. When it is off, the dialog asking
     * the user to enable it is shown.
     */
    private boolean checkLocationOpened() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            int checkPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            //去开启GPS
            showStartLocationDialog();
        }
        return ok;


    }

    /**
     * The right button opens the system location settings with request code 1315. The left button
     * does nothing and leaves the dialog open.
     */
    private void showStartLocationDialog() {
        CustomLocationDialog customLocationDialog = new CustomLocationDialog(activity);
        customLocationDialog.setTitle("开启定位服务")
                .setContent("请在【设置】-【隐私】-【定位服务】中允许猫嘀嘀定位")
                .setRightBtnHint("立即开启").setClickListener(new CustomLocationDialog.ICustomDialogListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 1315);
                customLocationDialog.dismiss();
            }
        }).show();
    }

    @Override
    public IntentFilter initFilter() {
        IntentFilter intentFilter = super.initFilter();
        intentFilter.addAction(BroadcastFilters.ACTION_NEW_MESSAGE);
        intentFilter.addAction(CommonConstant.ACTION_TOKEN_EXPIRED);
        intentFilter.addAction(CommonConstant.ACTION_HUANXIN_EXPIRED);
        return intentFilter;
    }

    public OnRequestPermissionsCallBack onRequestPermissionsCallBack = new OnRequestPermissionsCallBack() {
        @Override
        public void onResult(Object permissionName, boolean isSuccess) {
            // Permission names are mapped to small type codes. Only 4 (location) and 5 (storage)
            // are acted on below.
            LogUtil.d(permissionName + "........." + isSuccess);
            //拿到每个请求权限
            int types = -1;
            switch (String.valueOf(permissionName)) {
                case Manifest.permission.CAMERA:
                    types = 3;
                    break;
                case Manifest.permission.CALL_PHONE:
                    types = 2;
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                    types = 4;
                    break;
                case Manifest.permission.READ_CONTACTS:
                    types = 1;
                    break;
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    types = 5;
                    break;
                case Manifest.permission.READ_SMS:
                    types = 6;
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    types = 0;
                    break;
                case "android.permission.REQUEST_ALL":
                    types = 7;
                    break;
            }
            //权限处理
            switch (types) {
                case 4://定位
                    if (isSuccess) {
                        // The GPS check runs only on the first location grant in this activity's
                        // life. Later grants just restart location.
                        if (isCheckedLocation) {
                            isCheckedLocation = false;
                            //检查定位是否开启
                            checkLocationOpened();
                        }
                        if (indexFragment != null) {
                            indexFragment.startLocation();
                        }
                        // Both location consumers are restarted, because it is not known here
                        // which page set cache() chose.
                        if (mFragments != null) ((HomeFragment) mFragments[0]).startLocation();
                    } else {
                        showTips();
                    }
                    break;
                case 5://文件读写
                    if (isSuccess) {
                        FileUtil.createAllFile();
                    }
                    // The notification prompt is offered at most once per install. The
                    // "openNotice" flag is cleared before the dialog is shown, whatever the user
                    // picks.
                    boolean isOpened = (boolean) PreferencesUtil.get("openNotice", true);
                    if (isOpened) {
                        PreferencesUtil.put("openNotice", false);
                        // Only a value other than 1 from isNotificationEnabled leads to the
                        // prompt.
                        if (JPushInterface.isNotificationEnabled(activity) != 1) {
                            DumpCustomDialog dumpCustomDialog = new DumpCustomDialog(activity);
                            dumpCustomDialog.setContent("猫嘀嘀需要用到通知功能,是否前去打开")
                                    .setLeftBtnHint("取消")
                                    .setRightBtnHint("确定")
                                    .setClickListener(new DumpCustomDialog.ICustomDialogListener() {

                                        @Override
                                        public void onLeftClick() {
                                            dumpCustomDialog.dismiss();
                                            IntentUtil.gotoActivity(activity, MessageActivity.class);
                                        }

                                        @Override
                                        public void onRightClick() {
                                            dumpCustomDialog.dismiss();
                                            JPushInterface.goToAppNotificationSettings(activity);
                                        }
                                    }).show();
                        }
                    }
                    break;
            }
        }
    };
    private Runnable mLoginOutRunnable = new Runnable() {
        @Override
        public void run() {
            ToolsUtil.tokenInvalid(activity, true);
        }
    };
    private Handler mHandler = new Handler();

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        if (intent.getAction().equals(BroadcastFilters.ACTION_NEW_MESSAGE)) {

            LogUtil.e("新消息新消息新消息新消息新消息新消息新消息");
            getUnreadAddressCountTotal();
        } else if (intent.getAction().equals(BroadcastFilters.ACTION_TOKEN_EXPIRED)) {
            LogUtil.e("接受到了token失效的广播 ");
            // ERROR and CHAT_ERROR each add their own toast. Both can show before the
            // token-invalid handling runs.
            boolean aBoolean = intent.getBooleanExtra("ERROR", false);
            boolean boolean_chat = intent.getBooleanExtra("CHAT_ERROR", false);
            if (aBoolean) {
                ToastUtil.showToast(context, "登录失败,请重新登录");
            }
            if (boolean_chat) {
                ToastUtil.showToast(context, "聊天服务器异常,请重新登录");
            }
            // token 失效
            mHandler.postDelayed(mLoginOutRunnable, 0);
        } else if (intent.getAction().equals(BroadcastFilters.ACTION_HUANXIN_EXPIRED)) {
            LogUtil.e(" 异地登录  ");
            getCurrentPersonalDetail();
        }
    }

    /**
     * 获取消息条数
     */
    private int getUnreadAddressCountTotal() {
        getMessageCount();
        return 0;
    }

    /**
     * 是否有新消息或者信息
     */
    public void getMessageCount() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("opSource", "3");
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_GETCOUNT, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                // Any JSON shape mismatch in the push list is caught and only logged. Entries
                // before the bad one have already been acted on.
                try {
                    String pushMsg = OrgJsonUtil.optString((String) result, "pushMsg");
                    String data = OrgJsonUtil.optString(pushMsg, "data");
                    LogUtil.e("data == " + data);
                    String noticeCount = OrgJsonUtil.optString((String) result, "noticeCount");
                    // noticeCount must be an integer string. If it is not, parseInt throws, the
                    // catch below swallows it, and the message icon keeps its previous state.
                    int messageCount = Integer.parseInt(noticeCount);
                    // The chat client is initialised here when there is no instance yet, because
                    // the unread chat count below needs it.
                    if (EMClient.getInstance() == null) {
                        DemoHelper.getInstance().init(activity.getApplicationContext());
                    }
                    int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
                    LogUtil.e(" count   == " + count);
                    // The icon shows the unread variant when either the server notice count or the
                    // local chat unread count is above zero. For example, 0 notices and 2 chats
                    // still give the unread icon.
                    if (messageCount > 0 || count > 0) {
                        img_right.setImageResource(R.drawable.con_icon_xiaox2);
                    } else {
                        img_right.setImageResource(R.drawable.con_icon_xiaox);
                    }
                    if (!TextUtils.isEmpty(data)) {
                        JSONArray jsonArray = new JSONArray(data);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray mArray = jsonObject.getJSONArray("pushList");
                            for (int j = 0; j < mArray.length(); j++) {
                                JSONObject jsonObject1 = mArray.getJSONObject(j);
                                String msgType = jsonObject1.getString("msgType");
                                //抢单消息
                                if ("31".equals(msgType)) {
                                    String status = jsonObject1.getString("status");
                                    if ("0".equals(status)) {
                                        String extra = jsonObject1.getString("extra");
                                        Gson gson = new Gson();
                                        GrabOrderBean grabOrderBean = gson.fromJson(extra, GrabOrderBean.class);
                                        //发送抢单信息
                                        EventBusUtils.post(grabOrderBean);
                                        //更改状态
                                        String id = jsonObject1.getString("id");
                                        String type = jsonObject1.getString("type");
                                        // This map shadows the outer params. It marks the message
                                        // as status 1 so the next count refresh does not post the
                                        // same grab order again.
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("opSource", "3");
                                        params.put("id", id);
                                        params.put("status", 1);
                                        params.put("type", type);
                                        RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_UPDATE, params, new HttpRequestCallBack() {
                                            @Override
                                            public void onSuccess(Object result, String msg) {
                                                EventBusUtils.post(new MessageEvent(1));
                                            }

                                            @Override
                                            public void onFail(String code, String msg) {
                                            }
                                        });
                                        // Returning here stops both loops, so only the first
                                        // unhandled grab-order message with status "0" is posted
                                        // and marked in each refresh. Later entries, including any
                                        // "41" loan-success entries after it, wait for the next
                                        // refresh.
                                        return;
                                    }
                                    //放款成功
                                } else if ("41".equals(msgType)) {
                                    String extra = jsonObject1.getString("extra");
                                    String orderId = OrgJsonUtil.optString(extra, "mainOrderId");
                                    checkOrderSuccess(orderId);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
     * 查询订单是否成功,成功则弹出分享框
     */
    private void checkOrderSuccess(String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.CHECK_ORDER_SUCCESS, params, new HttpRequestCallBack(OrderSuccessBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                final OrderSuccessBean bean = (OrderSuccessBean) result;
                // Only a successTips value of "1" opens the share dialog. The order id is put on
                // the bean because the response does not carry it.
                if (bean.getSuccessTips().equals("1")) {
                    bean.setOrderId(orderId);
                    initDialog(bean);
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // The unread state is refreshed every time the activity comes back from being stopped.
        getUnreadAddressCountTotal();
    }

    /**
     * locationSuccess false hides the title and location icon and shows the error row instead. The
     * title text is left unchanged in that case.
     */
    public void setTitle(String title, boolean locationSuccess) {
        if (locationSuccess) {
            txt_title.setText(title);
            mLocationErrorParent.setVisibility(View.GONE);
            txt_title.setVisibility(View.VISIBLE);
            mLeftLocation.setVisibility(View.VISIBLE);
        } else {
            mLocationErrorParent.setVisibility(View.VISIBLE);
            txt_title.setVisibility(View.GONE);
            mLeftLocation.setVisibility(View.GONE);
        }
    }

    private void userData(UserInfoBean bean) {
        // 审核状态为4时显示真实姓名
        if ("4".equals(bean.getAuditStatus())) {
            txt_name.setText(bean.getRealName());
        } else {
            txt_name.setText(bean.getUsername());
        }
        Util.loadImage(activity, bean.getHeadImgUrl(), img_left);
        Util.loadImage(activity, bean.getHeadImgUrl(), img_header);
    }

    /**
     * 如果没有绑定环信  手动调接口获取环信信息并登陆绑定
     */
    private void registerManuallyEa() {
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.REGISTER_MANUALLY_EA, params, new HttpRequestCallBack(UserInfoBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                // The returned chat credentials are copied into the stored user, so later reads,
                // such as onResume, see the binding.
                UserInfoBean bean = (UserInfoBean) result;
                dismissProgress();
                ChatUtil.getInstance().login(activity, bean.getEaUserName(), bean.getEaPwd());
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                userInfoBean.setEaUserName(bean.getEaUserName());
                userInfoBean.setEaPwd(bean.getEaPwd());
                ModuleBaseApplication.getInstance().setUserInfoBean(userInfoBean);
                if (!TextUtils.isEmpty(bean.getHeadImgUrl())) {
                    Util.loadImage(activity, bean.getHeadImgUrl(), img_header);
                    Util.loadImage(activity, bean.getHeadImgUrl(), img_left);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    @Subscribe
    public void orderStateSuccess(OrderStateBean bean) {
        // Without a stored location the order-state request is skipped.
        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();
        if (locationBean == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("cityCode", locationBean.getCityCode());
        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());
        params.put("longitude", locationBean.getLongitude());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_ORDERSTATE, params, new HttpRequestCallBack(OrderStateBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                OrderStateBean bean = (OrderStateBean) result;

            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    public void initDialog(final OrderSuccessBean bean) {
        final ShareDialog dialog = new ShareDialog(activity);
        dialog.setOnClickBottomListener(new ShareDialog.OnClickBottomListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
                changeIcon(findViewById(R.id.view_parent));
            }

            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick() {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", bean.getOrderId());
                bundle.putString("realName", bean.getRealName());
                bundle.putString("saleId", bean.getSaleId());
                bundle.putInt("status", 2);
                bundle.putString("managerUserId", bean.getSaleId());
                bundle.putString("extraUserId", bean.getEaUserName());
                IntentUtil.gotoActivity(activity, LoanProgressActivity.class, bundle);
                dialog.dismiss();
            }
        }).show();
    }

    private void changeIcon(View view) {
        View popupView = View.inflate(activity, R.layout.popub_share, null);
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的消失监听事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popWindow设置一个背景才有效
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The panel slides up from one parent height below to its resting place in 200 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);

        //微信好友
        popupView.findViewById(R.id.view_wx).setOnClickListener(v -> {
            weChatShare(0);
            popupWindow.dismiss();
        });

        //朋友圈
        popupView.findViewById(R.id.view_pyq).setOnClickListener(v -> {
            weChatShare(1);
            popupWindow.dismiss();
        });

        popupView.findViewById(R.id.btn_cancel).setOnClickListener(v -> popupWindow.dismiss());
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popupView.startAnimation(animation);
    }

    private void weChatShare(int flag) {
        //微信分享
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(activity, "您还未安装微信客户端呢");
            return;
        }
        ShareUrlsBean shareUrls = ModuleBaseApplication.getInstance().getShareUrls();
        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = shareUrls.getInvite_share();
        WXMediaMessage msg = new WXMediaMessage(webObj);
        msg.title = "用最少的钱，贷更多的钱";
        msg.description = "猫嘀嘀推崇客户至上的理念，让您体验极致贷款服务";
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_share_logo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds is used as the transaction tag for each share request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A flag of 0 shares to a chat session. Any other value shares to Moments.
        req.scene = flag == 0 ?
                SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * 分享给好友
     */
    private void shareFriend() {
        ShareUrlsBean bean = ModuleBaseApplication.getInstance().getShareUrls();
        Bundle bundle = new Bundle();
        bundle.putString("status", "2");
        bundle.putString(ConstantKey.INTENT_KEY_STRING, bean.getInvite_index());
        IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);
    }

    private void initMsgTipDialog(final String name) {
        final MessageTipsDialog dialog = new MessageTipsDialog(activity);
        dialog.setName(name);
        dialog.setOnClickBottomListener(new MessageTipsDialog.OnClickBottomListener() {
            @Override
            public void onContactClick() {
                dialog.dismiss();
            }

            @Override
            public void onCloseClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is passed on to indexFragment, including the GPS settings result
        // (1315) and the city picker result (2019).
        indexFragment.onActivityResult(requestCode, resultCode, data);
    }

    //判断通知是否拥有开启权限
    private boolean isNotificationEnabled(Context context) {

        // The notification op is checked by reflection through checkOpNoThrow and compared with
        // MODE_ALLOWED. Any reflection failure counts as disabled.
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 跳转到通知推送界面
     */
    private void toSetting() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        mHandler.removeCallbacksAndMessages("");
        // 如果动画还在运行,则停止.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
        // The launcher badge is set to the chat unread count when the activity is destroyed.
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        LogUtil.e("设置角标  " + count);
        ShortcutBadger.applyCount(this, count);
    }


    private ObjectAnimator rotationAnimator;

    /**
     * 转view(back)
     */
    private void roteView(ImageView view) {
        // The animator is bound to the first view it was created for and is reused. A tap during a
        // spin does not restart it.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(view, "rotation", 0.0F, 360.0F);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setDuration(800);
            // A repeat count of 2 gives three turns, so one spin lasts 3 × 800 = 2400 ms.
            rotationAnimator.setRepeatCount(2);
        }
        if (!rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }
}
