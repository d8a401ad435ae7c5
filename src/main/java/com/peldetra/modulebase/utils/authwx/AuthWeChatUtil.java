/*
 * Runs a WeChat login. authStart checks that the WeChat client is installed and supports a minimum
 * API level, then sends an authorization request on a background executor. The outcome is reported
 * through authFinish with a result code and, on success, the authorization code. That code is
 * either handed back as is or exchanged for an access token and then the user profile over two
 * chained HTTP GETs. The callback sits in a static field, so each authStart replaces the listener
 * for any pending flow, and authFinish does nothing until one is set.
 */
package com.peldetra.modulebase.utils.authwx;

import android.content.Context;

import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信授权工具类
 */
public class AuthWeChatUtil implements UserAuth {
    /**
     * Used only for the toasts in authFinish. Through getInstance, the first context passed is
     * kept for good.
     */
    private Context mContext;

    /**
     * When true, getAccessToken skips the token exchange and returns only a map holding "code".
     */
    public void setGetCode(boolean getCode) {
        isGetCode = getCode;
    }

    private boolean isGetCode = false;

    public AuthWeChatUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Lazily creates one shared instance under the class lock; later calls ignore their context
     * argument.
     */
    public static AuthWeChatUtil getInstance(Context mContext) {
        synchronized (AuthWeChatUtil.class) {
            if (instance == null) {
                instance = new AuthWeChatUtil(mContext);
            }
        }
        return instance;
    }

    private static AuthWeChatUtil instance;
    private static OnAuthCallBack callBack;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String SECRET = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI webChatApi;

    @Override
    public void authStart(Context context, OnAuthCallBack callBack) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showProgress();
        }
        // Stored statically so authFinish and the nested HTTP callbacks can reach it.
        AuthWeChatUtil.callBack = callBack;
        webChatApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
        // Compares the client's supported API level with a fixed minimum. Failing this or the
        // install check reports code "-3".
        boolean payWx = webChatApi.getWXAppSupportAPI() >= 570425345;//判断微信版本是否支持

        boolean isInstalled = webChatApi.isWXAppInstalled();//判断是否安装微信客户端
        if (payWx && isInstalled) {
            RequestExecutor.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";// 应用授权作用域，如获取用户个人信息则填写snsapi_userinfo
                    req.state = "wechat_sdk_demo_test";
                    webChatApi.sendReq(req);
                }
            });
        } else {
            authFinish("-3", null);
        }

    }

    //授权结果
    public void authFinish(String resultCode, String data) {
        // "0" means success with data as the authorization code, "-2" cancel, and "-3" an old or
        // missing client; any other code is a failure. resultCode must be non-null, since equals
        // is called on it.
        if (callBack != null) {
            if (resultCode.equals("0")) {
                ToastUtil.showToast(mContext, "授权成功");
                getAccessToken(data);
            } else if (resultCode.equals("-2")) {
                callBack.onAuthComplete(0, OnAuthCallBack.CANCEL, null);
                ToastUtil.showToast(mContext, "授权取消");
            } else if (resultCode.equals("-3")) {
                callBack.onAuthComplete(0, OnAuthCallBack.FAIL, null);
                ToastUtil.showToast(mContext, "目前您的微信版本过低或未安装微信，需要安装微信才能使用");
            } else {
                callBack.onAuthComplete(0, OnAuthCallBack.FAIL, null);
                ToastUtil.showToast(mContext, "授权失败");
            }
        }
    }

    //拿到code后，获取微信登陆信息
    private void getAccessToken(String data) {
        // Code-only mode reports success at once with no network calls.
        if (isGetCode) {
            Map<String, String> userInfo = new HashMap<>();
            userInfo.put("code", data);
            callBack.onAuthComplete(0, OnAuthCallBack.SUCCESS, userInfo);
            return;
        }
        // Exchanges the code for a token using the authorization_code grant.
        String urlStr = "https://api.weixin.qq.com/sns/oauth2/access_token"
                + "?appid=" + APP_ID
                + "&secret=" + SECRET
                + "&code=" + data
                + "&grant_type=authorization_code";
        RequestUtil.getInstance().get(urlStr, new HashMap<String, Object>(), new BaseRequestCallBack() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject j = new JSONObject(json);
                    // getString throws when a field is absent, as in an error reply, and the catch
                    // reports "-1".
                    final String access_token = j.getString("access_token");
                    String openId = j.getString("openid");
                    String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openId;
                    RequestUtil.getInstance().get(getUserInfoUrl, new HashMap<String, Object>(), new BaseRequestCallBack() {
                        @Override
                        public void onResponse(String json) {
                            Map<String, Object> infoMap = OrgJsonUtil.jsonStr2Map(json);
                            // keyList is copied before privilege is removed, so the loop still
                            // visits that key and stores null for it.
                            List<String> keyList = new ArrayList<>(infoMap.keySet());
                            Map<String, String> userMap = new HashMap<>();
                            infoMap.remove("privilege");
                            for (String key : keyList) {
                                String value = (String) infoMap.get(key);
                                userMap.put(key, value);
                            }
                            AuthWeChatUtil.callBack.onAuthComplete(0, OnAuthCallBack.SUCCESS, userMap);
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // A failed profile request ends as FAIL with a toast, through code
                            // "-1".
                            authFinish("-1", null);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    authFinish("-1", null);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed token request is reported the same way as a failed profile request.
                authFinish("-1", null);

            }
        });
    }
}
