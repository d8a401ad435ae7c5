/*
 * TextSwitcher that cycles through a list of titles on a main-thread Handler. scrollRunnable moves
 * currentId on by one, shows the title at currentId modulo the list size, and reposts itself after
 * stillTime; startAutoScroll and stopAutoScroll start and cancel that loop, and detaching from the
 * window cancels it too. makeView builds the two TextViews the switcher swaps, styled from the
 * current size, padding and colour, and each one maps a tap back to the index on show.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动的文字(热点新闻): shows the titles one after another, each slid in from below, and
 * reports a tap with the index of the title on show.
 */
public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Defaults used by makeView; they only reach the text views if set before the factory builds
     * them.
     */
    private float mTextSize = 14;
    private int mPadding = 5;
    private int textColor = android.graphics.Color.BLACK;
    /**
     * 每条停留时间(毫秒)
     */
    private long stillTime = 3000;
    private List<String> textList = new ArrayList<>();
    /**
     * -1 means no title shown yet; the first tick lifts it to 0, the first title.
     */
    private int currentId = -1;
    private OnItemClickListener itemClickListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // With an empty list nothing changes, but the loop still reposts, so a list given
            // later starts showing on the next tick.
            if (textList.size() > 0) {
                currentId++;
                // Example: three titles give currentId 0, 1, 2, 3 showing titles 0, 1, 2, 0, so
                // the list wraps without resetting the counter.
                setText(textList.get(currentId % textList.size()));
            }
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param textSize  字号(sp)
     * @param padding   内边距
     * @param textColor 字体颜色
     */
    public void setText(float textSize, int padding, int textColor) {
        mTextSize = textSize;
        mPadding = padding;
        this.textColor = textColor;
        // The factory is set only while there are no children, since ViewSwitcher accepts at most
        // two; later calls store the style but do not restyle views already built.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    /**
     * 设置切换动画时间(毫秒)
     */
    public void setAnimTime(long animDuration) {
        // New text slides in from 300 pixels below and the old text slides 300 pixels up; these
        // are raw pixels, not scaled for screen density.
        TranslateAnimation in = new TranslateAnimation(0, 0, 300, 0);
        in.setDuration(animDuration);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -300);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    /**
     * Resetting currentId makes the next tick show the first title; the loop itself is neither
     * started nor stopped here.
     */
    public void setTextList(List<String> titles) {
        textList.clear();
        textList.addAll(titles);
        currentId = -1;
    }

    /**
     * 开始滚动; a second call restarts the loop instead of adding another one.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(scrollRunnable);
        // post rather than postDelayed, so the first title appears at once and the pause comes
        // after it.
        handler.post(scrollRunnable);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(scrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop before the view leaves the window, so the Handler no longer reposts for a
        // detached view.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setPadding(mPadding, mPadding, mPadding, mPadding);
        t.setTextColor(textColor);
        t.setTextSize(mTextSize);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setClickable(true);
        t.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first title appears, or with an empty list, are ignored;
                // otherwise the index wraps like the display, e.g. currentId 4 with three titles
                // reports 1.
                if (itemClickListener != null && textList.size() > 0 && currentId != -1) {
                    itemClickListener.onItemClick(currentId % textList.size());
                }
            }
        });
        return t;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int current);
    }
}
