/*
 * Opens a web page in a Tencent X5 WebView, taking the address from the intent bundle with the
 * user's token substituted for every "{token}" placeholder. The page title is shown in the title
 * bar, cut to eight characters plus "...", and the back button closes the screen. Every in-page
 * navigation is intercepted: a URL containing "=" opens the withdrawal detail share page with an
 * id cut from that URL, and any other URL is blocked.
 */
package com.fenriza.consumer.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.widget.TitleView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.fenriza.consumer.R;
import com.fenriza.consumer.widget.MyX5WebView;

/**
 * 使用腾讯X5内核WebView加载网页的页面
 */
public class X5WebGameActivity extends Activity {
    private Activity activity;
    private MyX5WebView myX5WebView;
    private TitleView titleView;
    private String webUrl;

    /**
     * Longest page title shown in full; longer titles are cut to this many characters.
     */
    private static final int MAX_LENGTH = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the window flags apply before the layout is drawn.
        setStatusBarColorAndAlpha(R.color.title_bg_color_top, 0);
        activity = this;
        setContentView(R.layout.layout_x5);
        myX5WebView = findViewById(R.id.main_web);
        titleView = findViewById(R.id.title_view);

        String token = ModuleBaseApplication.getInstance().getToken();
        Bundle bundle = getIntent().getExtras();
        // The extras bundle and this string must both be present, or the replace below throws.
        webUrl = bundle.getString(ConstantKey.INTENT_KEY_STRING);

        // Replaces every occurrence, e.g. "a?t={token}" becomes "a?t=" followed by the stored
        // token.
        webUrl = webUrl.replace("{token}", token);

        titleView.setLeftBtnImg();
        // Clears the cache on each open so the page is fetched fresh.
        myX5WebView.clearCache(true);
        myX5WebView.setShowProgress(true);
        myX5WebView.loadUrl(webUrl);
        myX5WebView.setWebChromeClient(chromeClient);
        myX5WebView.setWebViewClient(new InitWebViewClient());
        titleView.setLeftBtnImg(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.finish(activity);
            }
        });
    }

    /**
     * 改变状态栏
     */
    public void setStatusBarColorAndAlpha(int color, int alpha) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // Lets content lay out behind the status bar and colours the bar itself; below
            // Lollipop the window is left as it is.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(OtherUtils.getInstance().calculateColor(getResources().getColor(color), alpha));
        }
    }


    @Override
    protected void onDestroy() {
        if (myX5WebView != null) {
            // Releases the WebView when the screen is destroyed.
            myX5WebView.destroy();
        }
        super.onDestroy();
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            //设置webView标题
            if (title != null && title.length() > MAX_LENGTH) {
                titleView.setTitle(title.subSequence(0, MAX_LENGTH) + "...");
            } else {
                titleView.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            System.out.println("newProgress========>" + newProgress);
            // Hides the progress display on the first progress callback, whatever the value.
            myX5WebView.setShowProgress(false);
        }

    };

    private class InitWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            ShareUrlsBean mShareUrlsBean = ModuleBaseApplication.getInstance().getShareUrls();

            // Splits on every "=", so "a?id=12&x=3" gives ["a?id", "12&x", "3"] and the id passed
            // on is "12&x".
            String[] orderUrl = url.split("\\=");
            if (orderUrl.length < 2) {
                // Returning true here means the WebView never loads the new URL itself, whether or
                // not a detail page is opened.
                return true;
            }
            Bundle bundle = new Bundle();
            bundle.putString("id", orderUrl[1]);
            bundle.putString(ConstantKey.INTENT_KEY_STRING, mShareUrlsBean.getWithdrawal_detail());
            IntentUtil.gotoActivity(activity, WebShareActivity.class, bundle);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }
}
