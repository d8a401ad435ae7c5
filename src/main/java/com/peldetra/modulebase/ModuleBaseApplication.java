/*
 * Sets up shared SDKs, crash handling and refresh-view defaults at startup, and stores the
 * signed-in user's data in preferences. init records this object and its context, then runs
 * initSDK, initData and the background district load in that order. That order lets the loader
 * thread reach the app context through getInstance. Each getter and setter reads or writes
 * PreferencesUtil under a fixed key, so values persist across restarts. Login state, token and
 * per-user location all derive from the stored user info, and the static block registers the
 * default pull-to-refresh header and footer once, when the class loads.
 */
package com.peldetra.modulebase;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.weight.view.DistrictBean;
import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.baseclass.BaseApplication;
import com.peldetra.modulecommon.utils.AppCrashUtil;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.PreferencesUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;
import com.mob.MobSDK;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ModuleBaseApplication extends BaseApplication {
    private int startCount;
    /**
     * Set by init to the running application; before init has run, getInstance creates a plain
     * object instead.
     */
    private static ModuleBaseApplication instance;
    // 应用程序的context
    private Context mContext;
    /**
     * Cache of the last location read or written; getLocationBean and setLocationBean overwrite it
     * on every call.
     */
    private LocationBean locationBean;
    static {
        // Runs in the static initializer, so each SmartRefreshLayout created afterwards uses this
        // header: title text size 14 and no last-refresh time.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public @NonNull
            RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsHeader(context)
                        .setTextSizeTitle(14)
                        .setEnableLastTime(false);
            }
        });
        // Default footer with the same title size and a finish duration of 0, so no delay is added
        // when loading ends.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public @NonNull
            RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context)
                        .setTextSizeTitle(14)
                        .setFinishDuration(0);
            }
        });
    }

    /**
     * Returns the instance stored by init; if called before init, the new object has no mContext
     * set.
     */
    public static  ModuleBaseApplication  getInstance() {
        if (instance == null){
            instance = new  ModuleBaseApplication();
        }
        return instance;
    }

    @Override
    public void init(Application application) {
        // Stored first so that getInstance, used by the district loader thread, returns this
        // initialized object.
        instance = this;
        mContext = getApplicationContext();
        // initSDK must run before districtBeans, because it sets the app context that the loader
        // reads through getAppContext.
        initSDK(application);
        initData("");
        districtBeans();
    }

    @Override
    public void initSDK(Application application) {
        MobSDK.init(application);
        ModuleCommonApplication.getInstance().initSDK(application);
        setAppContext(application.getApplicationContext());
    }

    /**
     * @description :获取全局的Context.
     */
    public Context getContext() {
        return mContext;
    }

    @Override
    public void initData(String activityName) {
        // 崩溃信息捕捉
        Thread.setDefaultUncaughtExceptionHandler(AppCrashUtil.getAppExceptionHandler(activityName));
        FileUtil.createAllFile();
    }

    /**
     * 用户info
     */
    public UserInfoBean getUserInfoBean() {
        // Returns null when no user has been saved; isLogin and getToken rely on that null.
        return (UserInfoBean) PreferencesUtil.get("sp_key_user_info", null);
    }

    /**
     * 设置用户info
     */
    public void setUserInfoBean(UserInfoBean entity) {
        // The login phone is written only for a non-null user, so an earlier phone stays stored
        // when null is passed.
        PreferencesUtil.put("sp_key_user_info", entity);
        if (entity != null) {
            PreferencesUtil.put("sp_key_login_phone", entity.getPhone());
        }
    }

    /**
     * 设置用户Order
     */
    public void setOrderStateBean(OrderStateBean entity) {
        PreferencesUtil.put("sp_key_user_ORDER", entity);
    }

    /**
     * 用户Order
     */
    public OrderStateBean getOrderStateBean() {
        return (OrderStateBean) PreferencesUtil.get("sp_key_user_ORDER", null);
    }

    /**
     * 设置分享链接
     */
    public void setShareUrls(ShareUrlsBean entity) {
        PreferencesUtil.put("sp_key_shareUrls", entity);
    }

    /**
     * 分享链接
     */
    public ShareUrlsBean getShareUrls() {
        return (ShareUrlsBean) PreferencesUtil.get("sp_key_shareUrls", null);
    }


    /**
     * 设置最后的订单id
     */
    public void setLastOrderId(String lastOrderId) {
        PreferencesUtil.put("sp_key_last_order_id", lastOrderId);
    }

    /**
     * 最后的订单id
     */
    public String getLastOrderId() {
        // Defaults to an empty string, not null, when no order id has been saved.
        return (String) PreferencesUtil.get("sp_key_last_order_id", "");
    }


    /**
     * 设置是否已发送自动消息
     */
    public void setIsSend(boolean entity) {
        PreferencesUtil.put("sp_key_isSendAutoMsg", entity);
    }

    /**
     * 是否已发送自动消息
     */
    public boolean isSend() {
        // Defaults to false when nothing is stored; the cast expects the value written by
        // setIsSend.
        return (Boolean) PreferencesUtil.get("sp_key_isSendAutoMsg", false);
    }

    /**
     * 用户位置信息
     */
    public LocationBean getLocationBean() {
        // The key ends with the user id, so each user keeps a separate location; for user id 42
        // the key is sp_key_user_location42. A user must already be stored, since entity is
        // dereferenced without a check.
        UserInfoBean entity = getUserInfoBean();
        locationBean = (LocationBean) PreferencesUtil.get("sp_key_user_location" + entity.getUserId(), null);
        return locationBean;
    }


    /**
     * 设置用户位置信息
     */
    public void setLocationBean(LocationBean entity) {
        // Uses the same per-user key as getLocationBean and likewise needs a stored user.
        UserInfoBean infoBean = getUserInfoBean();
        PreferencesUtil.put("sp_key_user_location" + infoBean.getUserId(), entity);
        locationBean = entity;
    }

    /**
     * 获取token
     */
    public String getToken() {
        UserInfoBean entity = getUserInfoBean();
        // Callers that are logged out get an empty token rather than null.
        if (entity == null) {
            return "";
        }
        return entity.getAccess_token();
    }

    /**
     * 最终登录的电话
     */
    public String getLoginPhone(){
        String loginphone = (String) PreferencesUtil.get("sp_key_login_phone", "");
        return loginphone;
    }

    /**
     * 判断是否登陆成功
     */
    public boolean isLogin() {
        return getUserInfoBean() != null;
    }

    /**
     * Filled asynchronously from assets/region.json and stays empty until the loader thread
     * finishes; the reference is replaced, not appended to.
     */
    public ArrayList<DistrictBean> districtBeans = new ArrayList<>();

    private void districtBeans() {
        // Reading and parsing run on a new thread so startup does not wait for the file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder builder = new StringBuilder();
                    InputStreamReader inputReader = new InputStreamReader(ModuleBaseApplication.getInstance().getAppContext().getResources().getAssets().open("region.json"));
                    BufferedReader bufReader = new BufferedReader(inputReader);
                    String line = "";
                    // Lines are joined without separators, which JSON tolerates because line
                    // breaks there are only whitespace.
                    while ((line = bufReader.readLine()) != null)
                        builder.append(line);
                    // Any read or parse failure is only printed, and the list keeps its previous
                    // contents.
                    districtBeans = GsonUtil.json2ListBean(builder.toString(), DistrictBean.class, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
