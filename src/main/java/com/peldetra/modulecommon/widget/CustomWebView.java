/*
 * A WebView that shows a 3-pixel horizontal ProgressBar pinned to the top of the visible area
 * while a page loads. The nested WebChromeClient receives load progress, shows and fills the bar,
 * and hides it at 100. onScrollChanged moves the bar to the current scroll offset so it never
 * scrolls out of view. Both constructors build the same bar and install that client. A different
 * chrome client set later would stop the bar from updating, unless it extends the nested one.
 */
package com.peldetra.modulecommon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;

public class CustomWebView extends WebView {

    // 进度条
    private ProgressBar progressbar;

    public CustomWebView(Context context) {
        super(context);

        //这里的进度条按自己项目要求改写即可
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // WebView lays out children with AbsoluteLayout rules, so these params put the bar at x=0,
        // y=0 with full width and a height of 3 pixels. onScrollChanged relies on this params type
        // for its cast.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 3, 0, 0));

        Drawable drawable1 = context.getResources().getDrawable(
                R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable1);

        addView(progressbar);
        // The bar is only driven by this client. Replacing it elsewhere leaves the bar frozen
        // unless the replacement extends this class.
        setWebChromeClient(new WebChromeClient());
    }


    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //这里的进度条按自己项目要求改写即可
        progressbar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // Same setup as the single-argument constructor. The two must be kept in step.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 3, 0, 0));

        Drawable drawable1 = context.getResources().getDrawable(
                R.drawable.progress_bar_states);
        progressbar.setProgressDrawable(drawable1);

        addView(progressbar);
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Child positions use content coordinates. Setting x and y to the scroll offset therefore
        // keeps the bar at the viewport's top-left. For example, after scrolling to (0, 800) the
        // bar sits at y=800, the visible top.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar
                .getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public static class WebChromeClient extends android.webkit.WebChromeClient {

        // 载入进度改变而触发
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.i(newProgress + "..........");
            // Views of any other type get only the default handling, so this client can be
            // attached to a plain WebView without a cast failure.
            if (!(view instanceof CustomWebView)) {
                super.onProgressChanged(view, newProgress);
                return;
            }
            ProgressBar progressbar = ((CustomWebView) view).progressbar;
            // 100 means the load is complete and the bar is hidden. Any lower value makes it
            // visible again, so a new load after a finished one shows the bar from that value.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE) {
                    progressbar.setVisibility(VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

}
