/*
 * Displays a web page whose address is read from the bundle passed to init, after filling its
 * {token} placeholder from the application token and its {id} placeholder from the saved id. The
 * WebViewClient takes over every tapped link. Links that do not start with http or ftp go to the
 * system. Http links are matched by keyword to native actions: a logout broadcast, a WeChat share,
 * or opening a new screen with an address from the shared ShareUrlsBean. isFlag links pausing to
 * resuming, so the page reloads after the user returns.
 */
package com.fenriza.consumer.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.X5WebView;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenriza.consumer.R;

/**
 * desc:默认加载分享界面
 */

public class WebShareActivity extends BaseActivity {
    private X5WebView webView;
    private String url = "";//加载的网页地址
    private String id = "";
    /**
     * Only "1" and "2" change the title bar in widgetListener; any other value leaves it without a
     * right button.
     */
    private String status = "0";  //0.正常打开 1.有更多选项  2.有活动规则
    private IWXAPI api;


    private View popupView;
    private PopupWindow popupWindow;
    /**
     * Set by onPause and by the withdraw link, then cleared by onResume just before it reloads.
     */
    private boolean isFlag = false;//返回的时候是否需要刷新
    /**
     * Taken from the application once in init; every sub-page address opened from this screen
     * comes from it.
     */
    private ShareUrlsBean shareUrls; //分享的地址集合

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_share;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        webView = findViewByIds(R.id.web_view);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        String token = ModuleBaseApplication.getInstance().getToken();
        shareUrls = ModuleBaseApplication.getInstance().getShareUrls();
        // Without a saved bundle, url stays "", status stays "0" and id stays "".
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(ConstantKey.INTENT_KEY_STRING, "");
            status = savedInstanceState.getString("status", "0");
            id = savedInstanceState.getString("id", "");
        }

        // The API object must exist before weChatShare runs, because that method sends its request
        // through it.
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // This runs before loadUrl so the link-routing and title clients are already installed
        // when the first page loads.
        readHtmlFormAssets();

        // {token} is replaced in both branches, but {id} only when an id was given. For example,
        // "detail?t={token}&id={id}" with token "abc" and id "7" becomes "detail?t=abc&id=7".
        if (TextUtils.isEmpty(id)) {
            url = url.replace("{token}", token);
        } else {
            url = url.replace("{token}", token);
            url = url.replace("{id}", id);
        }

        // With no network, nothing is loaded here. The page only loads later, when a pause and a
        // resume trigger the reload in onResume.
        if (!NetWorkUtil.isNetworkAvailable()) {
            stateLayout.showNoNetworkView();
            return;
        }
        stateLayout.showContentView();
        // The progress indicator is hidden again by onPageFinished or onReceivedError.
        showProgress();
        loadUrl();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        if (isFlag) {
            // The flag is cleared before loading, so each return to this screen triggers only one
            // reload.
            isFlag = false;
            loadUrl();
        }
    }

    /**
     * Loads nothing itself. It prepares the WebView: it clears the cache and the webview database
     * files, stops any load, strips the listed JS interfaces, and installs both clients.
     */
    protected void readHtmlFormAssets() {
        webView.canGoBack();
        webView.clearCache(true);
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");

        webView.stopLoading();
        // 移除系统注入的JS接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // Hardware layer rendering is applied to the WebView.
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebChromeClient(new IniWebChromeClient());
        webView.setWebViewClient(new InitWebViewClient());
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg(); //关闭
        // Status "1" adds a menu icon that opens the popup. Status "2" adds a rules link that
        // opens another instance of this screen with no id, so only {token} is filled there.
        if ("1".equals(status)) {
            titleView.setRightBtnImg(R.drawable.sjzs_icon_more, new IForbidClickListener() {
                @Override
                public void onForbidClickListener(View view) {
                    showWindow(view);
                }
            });
        } else if ("2".equals(status)) {
            titleView.setRightBtnTxtColor(R.color.color_969699);
            titleView.setRightBtnTxt("活动规则", new IForbidClickListener() {
                @Override
                public void onForbidClickListener(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getInvite_share_rule());
                    IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);
                }
            });
        }

    }

    //*************************** 消息面板 ***************************

    private void showWindow(View v) {
        // The window is dimmed first; the dismiss listener set below restores it, however the
        // popup closes.
        lightOff();
        popupView = View.inflate(activity, R.layout.popup_withdrawal_list, null);
        TextView txtWithdrawal = popupView.findViewById(R.id.txt_withdrawal_list);
        // A new popup is built on every tap and replaces the one stored in the field.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Being focusable and outside-touchable lets a tap outside the popup or the back key
        // dismiss it, which also fires the brightness restore.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, 0.0F,
                Animation.RELATIVE_TO_PARENT, 1.0F);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(200);
        popupWindow.showAsDropDown(v);
        // Opens the withdrawal list in X5WebGameActivity, then closes the popup, which restores
        // the window brightness.
        txtWithdrawal.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                Bundle bundle = new Bundle();
                bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getWithdrawal_list());
                IntentUtil.gotoActivity(activity, X5WebGameActivity.class, bundle);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(() -> lightTon());

    }


    private void lightOff() {
        // Setting the window alpha to 0.5 dims the whole activity behind the popup; lightTon sets
        // it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
    }

    private void lightTon() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    //*************************** 加载网页，缺少协议时补上http ***************************

    protected void loadUrl() {
        if (url.startsWith("https:") || url.startsWith("http:") || url.startsWith("file://")) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl("http://" + url);
        }
    }

    //*************************** 重写超链接 ***************************

    private class InitWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never follows a link on its own. An http link that
         * matches no keyword does nothing.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This check reads the clicked url, so the branch depends on the link that was tapped.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {//打开外部链接
                // Hands schemes such as "tel:" to whichever app handles ACTION_VIEW for that Uri.
                // If none exists, a toast is shown.
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 手机还没有安装支持打开此网页的应用！
                    ToastUtil.showToast(activity, "手机还没有安装支持打开此网页的应用！");
                }
            } else {//加载页面
                //app主动退出登录
                if (url.contains("isBackApp=100")) {
                    // The page is blanked before the token-expired broadcast goes out.
                    // onReceivedTitle ignores the "about:blank" title, so the title bar keeps its
                    // text.
                    view.loadUrl("about:blank");
                    Intent intent = new Intent();
                    intent.setAction(CommonConstant.ACTION_TOKEN_EXPIRED);
                    sendBroadcast(intent);
                } else if (url.contains("wechat")) {//分享到微信好友
                    weChatShare(0);
                } else if (url.contains("friendCircle")) { //分享到朋友圈
                    weChatShare(1);
                } else if (url.contains("inviteData")) { //分享数据
                    Bundle bundle1 = new Bundle();
                    bundle1.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getInvite_data());
                    IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle1);
                } else if (url.contains("withdrawalDetail")) { //提现详情 url?id=1
                    // The link is split on every "=" and the second piece becomes the id. For
                    // example, "…withdrawalDetail?id=1" gives ["…withdrawalDetail?id", "1"], so
                    // the new screen fills {id} with "1".
                    String[] split = url.split("\\=");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", split[1]);
                    bundle1.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getWithdrawal_detail());
                    IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle1);
                } else if (url.contains("withdraw")) { //立即提现进入原生
                    // Marks the page for a reload when the user comes back from the withdraw
                    // screen.
                    isFlag = true;
                    IntentUtil.gotoActivity(activity, WithdrawApplyActivity.class);
                } else if (url.contains("inviteList")) { //邀请列表
                    Bundle bundle = new Bundle();
                    bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getInvite_list());
                    IntentUtil.gotoActivity(activity, X5WebGameActivity.class, bundle);
                }
            }

            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The progress indicator is dismissed on failure as well, so it does not stay up after
            // a load error.
            dismissProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();
        }
    }

    private class IniWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles and the "about:blank" title are skipped, so blanking the page on logout
            // or destroy leaves the current title in place.
            if (!TextUtils.isEmpty(title) && !title.equals("about:blank")) {
                titleView.setTitle(title);
            }
        }
    }

    /**
     * 微信分享
     *
     * @param type:0分享给好友 1分享到朋友圈
     **/
    private void weChatShare(final int type) {
        // The share only stops early when the API exists and WeChat is not installed.
        if (api != null && !api.isWXAppInstalled()) {
            showToast("您还未安装微信客户端呢");
            return;
        }

        // Every share sends the same invite page with a fixed title, a fixed description and the
        // app's share logo as the thumbnail, whichever link triggered it.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrls.getInvite_share();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "用最少的钱，贷更多的钱";
        msg.description = "示例平台推崇客户至上的理念，让您体验极致贷款服务";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_logo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds labels this request as its transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Type 0 sends to a single chat. Any other value posts to the timeline.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;//表示发送给哪个
        api.sendReq(req);//表示发送消息给微信
    }

    //*************************** 界面回收 ***************************
    @Override
    public void onPause() {
        if (webView != null) {
            // The flag is set on every pause while the WebView exists, so each return to the
            // foreground reloads the page once.
            isFlag = true;
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        popupView = null;
        // The popup is dismissed so its window does not outlive the activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (webView != null) {
            try {
                // The WebView is detached from its parent and blanked. Its clients are removed
                // before destroy, so no callback reaches the finished activity. Any exception is
                // only printed.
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
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }
}
