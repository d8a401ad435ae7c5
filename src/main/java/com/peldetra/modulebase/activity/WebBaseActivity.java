/*
 * Shows a server-supplied web page in an X5 WebView and, when that page asks to sign, runs a chain
 * of requests: real-person verification through RPVerify, fetch of the verification material, a
 * face check, a service-fee lookup, and signing of the personal contract. init sets up the WebView
 * first. For type "2" it loads url directly; for any other type it first fetches the page address
 * by code. The page signals back only through the URLs it navigates to, which InitWebViewClient
 * intercepts. The requests share orderId, type, mXieYiType and bizId, and each step is started
 * only from the previous step's success callback.
 */
package com.peldetra.modulebase.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.bean.CloudAuthTokenBean;
import com.peldetra.modulebase.bean.DescribeVerifyBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.X5WebView;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.security.SecureRandom;
import java.util.HashMap;

/**
 * WebBaseActivity
 */
public class WebBaseActivity extends BaseActivity {
    private X5WebView webView;
    private String url = "";
    private String orderId = "";

    /**
     * Only "1" lets an intercepted sign request start verification; any other value only shows a
     * waiting toast.
     */
    private String signStatus = "1";
    private String agreementType = "1";//1：服务协议 2：确认书
    private String type = "2";//1：金服人面试 2：签订合同
    /**
     * Protocol type sent as "type" when signing. selectByCode sets it to "1" or "3"; when type is
     * "2" selectByCode is skipped and it keeps "1".
     */
    private String mXieYiType = "1";

    @Override
    public int getContentViewId() {
        return R.layout.activity_web;
    }


    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        webView = findViewByIds(R.id.web_view);
    }


    @Override
    public void init(Bundle savedInstanceState) {

        // These values are read only from the saved-state bundle; with no bundle every field keeps
        // its initializer, so type stays "2" and url stays empty.
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type", "2");
            orderId = savedInstanceState.getString("orderId", "");

            url = savedInstanceState.getString(ConstantKey.INTENT_KEY_STRING, "");
            signStatus = savedInstanceState.getString("signStatus", "1");
            agreementType = savedInstanceState.getString("agreementType", "1");

            String title = savedInstanceState.getString(ConstantKey.INTENT_KEY_TITLE, "");
            if (!TextUtils.isEmpty(title)) {
                titleView.setTitle(title);
            }
        }
        showProgress();
        // The WebView clients must be installed before any load, or the progress dismissal, title
        // updates and URL interception would not run for the first page.
        readHtmlFormAssets();
        if (!"2".equals(type)) {
            selectByCode();
        } else {
            loadUrl();
        }

    }

    /**
     * Fetches the page address by configuration code: agreementType "1" uses "ym003" with protocol
     * type "1", any other value uses "ym007" with protocol type "3".
     */
    private void selectByCode() {
        HashMap<String, Object> params = new HashMap<>();
        if ("1".equals(agreementType)) {
            params.put("code", "ym003");
            mXieYiType = "1";
        } else {
            params.put("code", "ym007");
            mXieYiType = "3";
        }
        RequestUtil.getInstance().get(ConfigServer.CENTER_SELECT_BY_CODE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // The address is the response's "content" field; the access token and orderId are
                // then appended as a query string before loading.
                url = OrgJsonUtil.optString((String) result, "content");
                String accessToken = ModuleBaseApplication.getInstance().getToken();
                url = url + "?token=" + accessToken + "&orderId=" + orderId;
                loadUrl();
                dismissProgress();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                ToastUtil.showToast(activity, msg);
            }
        });
    }

    @Override
    public void widgetListener() {

        // Type "1" switches to a dark title bar with white text and a white back arrow.
        titleView.setLeftBtnImg();
        if ("1".equals(type)) {
            titleView.setTitleBgColor(R.color.color_000);
            titleView.setTitleTxtColor(R.color.color_FFF);
            titleView.setLeftBtnImg(R.drawable.arrow_left_white);
        }
    }


    /***********************************************************************
     * <p>
     * WebView 相关设置
     *
     */
    protected void loadUrl() {
        if (url.startsWith("https:") || url.startsWith("http:") || url.startsWith("file://")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void readHtmlFormAssets() {

        // Clears the WebView cache and its on-disk databases so each visit fetches fresh content
        // rather than a cached page.
        webView.canGoBack();
        webView.clearCache(true);

        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");

        webView.stopLoading();
        //移除系统默认注入的 JS 接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        webView.setWebChromeClient(new IniWebChromeClient());
        webView.setWebViewClient(new InitWebViewClient());
    }

    //获取实人认证Token接口
    private void getCloudAuthToken() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bizId", bizId);

        RequestUtil.getInstance().get(ConfigServer.GET_CLOUD_AUTH_TOKEN, params, new HttpRequestCallBack(CloudAuthTokenBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                CloudAuthTokenBean entity = (CloudAuthTokenBean) result;
                RPVerify.start(activity, entity.getVerifyToken(), new Listener());
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);

            }
        });
    }

    /**
     * Only AUDIT_PASS continues the chain, by fetching the verification details; failure and
     * not-completed show a toast, and any other result does nothing.
     */
    private class Listener extends RPEventListener {
        @Override
        public void onFinish(RPResult auditResult, String code, String msg) {
            switch (auditResult) {
                case AUDIT_PASS:
                    getDescribeVerify();
                    break;
                case AUDIT_FAIL:
                    ToastUtil.showToast(activity, "认证失败");
                    break;
                case AUDIT_NOT:
                    ToastUtil.showToast(activity, "未完成认证");
                    break;
            }

        }
    }

    /**
     * Random business id set just before each verification starts; getCloudAuthToken and
     * getDescribeVerify both send it, so it must not change between the two calls.
     */
    private int bizId;

    //生成随机数
    private int getRandom() {
        int MAX = Integer.MAX_VALUE - 1;
        int MIN = 1;
        SecureRandom random = new SecureRandom();
        return random.nextInt(MAX) % (MAX - MIN + 1) + MIN;

    }

    //获取认证信息
    private void getDescribeVerify() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bizId", bizId);
        RequestUtil.getInstance().get(ConfigServer.GET_DESCRIBE_VERIFY, params, new HttpRequestCallBack(DescribeVerifyBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                DescribeVerifyBean entity = (DescribeVerifyBean) result;
                bioAssay(entity.getMaterial().getFaceImageUrl());
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    //生物识别
    private void bioAssay(String url) {
        showProgress(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("photoUrl", url);
        RequestUtil.getInstance().postJson(ConfigServer.BIO_ASSAY, params, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                getServiceFee();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }

    /**
     * 获取服务费
     */
    private void getServiceFee() {
        // The response is cast to String and passed on unchanged as the contract's serviceFee.
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);

        RequestUtil.getInstance().post(ConfigServer.GET_SERVICE_FEE, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                String free = (String) result;
                LogUtil.e("free  = " + free);
                signPersonalContract(free);
            }

            @Override
            public void onFail(String code, String msg) {
                showToast("msg:" + msg);
            }
        });
    }


    /**
     * 签订个人合同  入参：orderId  serviceFee  type
     */
    private void signPersonalContract(String free) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("serviceFee", free);
        LogUtil.e("签订的协议 为 " + mXieYiType);
        map.put("type", mXieYiType);
        // The payload is orderId, the fee from getServiceFee, and mXieYiType as the protocol type.
        RequestUtil.getInstance().postJson(ConfigServer.SIGN_PERSONAL_CONTRACT, map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // Type "3" opens the interview screen by class name with request code 2021 and
                // waits for its result. Types "2" and "5" finish with RESULT_OK at once. Any other
                // type finishes with a JSON summary of the signed agreement.
                switch (type) {
                    case "3":
                        try {
                            String message = SPUtils.getString(activity, ConstantKey.SERVICE_MESSAGE, "");
                            Bundle bundle = new Bundle();
                            bundle.putString("message", message);
                            // Loaded by name, so a missing class only prints the stack trace and
                            // the activity stays open.
                            IntentUtil.gotoActivityForResult(activity, Class.forName("com.fenriza.consumer.activity.chat.InterviewDetailActivity"), bundle, 2021);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "5":
                    case "2":
                        setResult(RESULT_OK);
                        IntentUtil.finish(activity);
                        break;
                    default:
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("name", "[服务协议]");
                        params.put("content", "已签订");
                        params.put("url", url);
                        // The send time uses minute precision in the "yyyy-MM-dd HH:mm" form.
                        params.put("sendTime", DateUtil.getDate("yyyy-MM-dd HH:mm"));
                        Intent intent = new Intent();
                        intent.putExtra("data", OrgJsonUtil.map2JsonStr(params));
                        setResult(RESULT_OK, intent);
                        IntentUtil.finish(activity);
                        break;
                }
            }

            @Override
            public void onFail(String code, String msg) {
                showToast("msg:" + msg);
            }
        });

    }


    /***********************************************************************
     * <p>
     * activity 的相关 的生命周期
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes this screen only after the interview screen opened with request code 2021
        // returns RESULT_OK; a cancelled result leaves it open.
        if (resultCode == RESULT_OK && requestCode == 2021) {
            setResult(RESULT_OK);
            IntentUtil.finish(activity);
        }
    }

    @Override
    public void onPause() {
        // The WebView is paused before the base class pauses and resumed after it resumes, so it
        // runs only while the activity is active.
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                // Detaches the WebView from its parent before destroy(), then blanks the page and
                // drops both clients so no callback reaches the finishing activity. Any exception
                // is only printed, so super.onDestroy() still runs.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.loadUrl("about:blank");
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.clearHistory();
                webView.destroy();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * WebViewClient
     */
    private class InitWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlDetail) {
            // The "isBackApp=100" marker blanks the page and sends the token-expired broadcast.
            if (urlDetail.contains("isBackApp=100")) {
                view.loadUrl("about:blank");
                Intent intent = new Intent();
                intent.setAction(CommonConstant.ACTION_TOKEN_EXPIRED);
                sendBroadcast(intent);
            } else if (urlDetail.contains("intermediate_service")) {
                //仅在 signStatus 为 1 时发起认证签约
                try {
                    if ("1".equals(signStatus)) {
                        // A new random bizId is drawn for each sign attempt before the token
                        // request that uses it.
                        bizId = getRandom();
                        getCloudAuthToken();
                    } else {
                        showToast("等待对方签订~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;//要为true
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Dismisses the progress shown in init even when loading fails, so the indicator does
            // not stay up.
            dismissProgress();
        }

        @Override
        public void onPageFinished(WebView view, String pageUrl) {
            super.onPageFinished(view, pageUrl);
            dismissProgress();
            //不输出带 token 的查询参数
            int queryStart = url.indexOf('?');
            LogUtil.i(queryStart >= 0 ? url.substring(0, queryStart) : url);
        }
    }

    /**
     * WebChromeClient
     */
    private class IniWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String titleStr) {
            super.onReceivedTitle(view, titleStr);
            // Empty titles and the "about:blank" title set when the token expires are ignored, so
            // the title bar keeps its previous text.
            if (!TextUtils.isEmpty(titleStr) && !"about:blank".equals(titleStr)) {
                titleView.setTitle(titleStr);
            }
        }

    }
}
