/*
 * A title bar inflated from view_title, holding a check-in switch row, left and right image and
 * text buttons, extra left and right image slots, and two title texts. BaseViewGroup supplies the
 * context, the viewParent container and findViewByIds, and calls the overridden hooks.
 * initTypeArray relies on findViews having already filled the view fields. Each setter makes its
 * slot visible and sets content or a click handler. The left-button setters without a listener
 * install a handler that hides the keyboard and finishes the host Activity. Background opacity and
 * colour go through viewParent, title opacity through txt_title's text colour.
 */
package com.peldetra.modulecommon.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * desc: 自定义titleView(所有参数都是在title绘制好以后调用)
 * <p>
 */

public class TitleView extends BaseViewGroup {

    /**
     * Shown or hidden as one unit through setLinearSwitch.
     */
    private LinearLayout linearSwitch;
    private Switch title_switch;
    private TextView title_switch_txt;

    private ImageView img_left;
    private ImageView img_left_new;
    private ImageView img_right;
    private ImageView img_right_new;

    private TextView txt_left;
    private TextView txt_right;
    private TextView txt_title;
    private TextView txt_title2;    //第二个标题 用于二级导航标题显示

    public TitleView(Context context) {
        super(context);
    }


    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads the title and two booleans from the TitleView styleable. A true img_left or txt_left
     * installs the finish-Activity handler. A false value hides that button even if the layout
     * shows it. The title is set as plain text here, without the Html parsing that setTitle
     * applies.
     */
    @Override
    public void initTypeArray(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        try {
            String title = a.getString(R.styleable.TitleView_title);
            Boolean imgLeft = a.getBoolean(R.styleable.TitleView_img_left, false);
            Boolean txtLeft = a.getBoolean(R.styleable.TitleView_txt_left, false);
            if (!TextUtils.isEmpty(title)) {
                txt_title.setText(title);
            }
            if (imgLeft) {
                setLeftBtnImg();
                img_left.setVisibility(VISIBLE);
            } else {
                img_left.setVisibility(GONE);
            }
            if (txtLeft) {
                setLeftBtnTxt();
                txt_left.setVisibility(VISIBLE);
            } else {
                txt_left.setVisibility(GONE);
            }
        } finally {
            // Recycling in finally returns the TypedArray even if a view call above throws.
            a.recycle();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_title;
    }

    @Override
    public void findViews() {
        linearSwitch = findViewByIds(R.id.linear_switch);
        title_switch = findViewByIds(R.id.title_switch);
        title_switch_txt = findViewByIds(R.id.title_switch_txt);
        img_left = findViewByIds(R.id.img_left);
        img_left_new = findViewByIds(R.id.img_left_new);
        img_right = findViewByIds(R.id.img_right);
        img_right_new = findViewByIds(R.id.img_right_new);
        txt_left = findViewByIds(R.id.txt_left);
        txt_right = findViewByIds(R.id.txt_right);
        txt_title = findViewByIds(R.id.txt_title);
        txt_title2 = findViewByIds(R.id.txt_title2);
        //赋值背景控件为TitleView本身
        setTag("TitleView");
        // Starts the background fully opaque. mutate keeps the alpha change from reaching other
        // views that share the same drawable.
        setViewAlpha(1.0f);
    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void widgetListener() {

    }

    /**
     * 点击事件监听
     */
    public void setLeftBtnImg(int resId, View.OnClickListener listener) {
        // The caller's listener replaces the default handler that finishes the Activity.
        img_left.setVisibility(VISIBLE);
        img_left.setImageResource(resId);
        img_left.setOnClickListener(listener);
    }

    public void setLinearSwitch(int visible) {
        // Expects View.VISIBLE, INVISIBLE or GONE.
        linearSwitch.setVisibility(visible);
    }

    public void setChecked(boolean isChecked) {
        // The label follows the state: true shows "签到" and false shows "签出". The label changes
        // only here, so a listener for user toggles must call this method to keep the text in
        // step.
        title_switch.setChecked(isChecked);
        title_switch_txt.setText(isChecked ? "签到" : "签出");
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        title_switch.setOnCheckedChangeListener(listener);
    }

    public void setLeftBtnImgPadding(int padding) {
        // The horizontal padding is fixed at 15 pixels, and the argument is used as raw pixels for
        // top and bottom.
        img_left.setPadding(15, padding, 15, padding);
    }

    public void setLeftBtnImg(int resId) {
        img_left.setVisibility(VISIBLE);
        img_left.setImageResource(resId);
        img_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException on click if context is not an Activity.
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    public void setLeftBtnImg() {
        // Keeps whatever image the layout defines and only adds the finish handler.
        img_left.setVisibility(VISIBLE);
        img_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    public void setLeftBtnTxt() {
        txt_left.setVisibility(VISIBLE);
        txt_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    public void setLeftBtnImg(OnClickListener listener) {
        img_left.setVisibility(VISIBLE);
        img_left.setOnClickListener(listener);
    }

    public void setLeftBtnTxt(String str) {
        txt_left.setVisibility(VISIBLE);
        // Html.fromHtml lets str carry simple markup, so a literal '<' or '&' must be escaped.
        txt_left.setText(Html.fromHtml(str));
        txt_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtil.hideKeyBord(viewParent);
                ((Activity) context).finish();
            }
        });
    }

    public void setLeftBtnTxt(String str, OnClickListener listener) {
        txt_left.setVisibility(VISIBLE);
        txt_left.setText(Html.fromHtml(str));
        txt_left.setOnClickListener(listener);
    }

    public void setLeftBtnTxtColor(int colorId) {
        txt_left.setVisibility(VISIBLE);
        // colorId is a colour resource id resolved here, unlike TitleViewWhite, which takes a
        // packed colour.
        txt_left.setTextColor(context.getResources().getColor(colorId));
    }

    public void setLeftBtnImgNew(int resId, OnClickListener listener) {
        img_left_new.setVisibility(VISIBLE);
        img_left_new.setImageResource(resId);
        img_left_new.setOnClickListener(listener);
    }

    public void setRightBtnImg(int resId) {
        // No listener is set, so any handler attached earlier stays in place.
        img_right.setVisibility(VISIBLE);
        img_right.setImageResource(resId);
    }

    public void setRightBtnImg(int resId, OnClickListener listener) {
        setRightBtnImg(resId);
        img_right.setOnClickListener(listener);
    }

    public void setRightBtnTxt(String str, OnClickListener listener) {
        setRightBtnTxt(str);
        txt_right.setOnClickListener(listener);
    }

    public void setRightBtnTxt(OnClickListener listener) {
        // Changes only the listener. Text and visibility must be set through another overload.
        txt_right.setOnClickListener(listener);
    }

    public void setRightBtnTxt(int resId, OnClickListener listener) {
        // The resource string is resolved and then parsed with Html.fromHtml by the String
        // overloads.
        setRightBtnTxt(context.getString(resId), listener);
    }

    public void setRightBtnTxt(int resId) {
        setRightBtnTxt(context.getString(resId));
    }

    public void setRightBtnTxt(String str) {
        txt_right.setVisibility(VISIBLE);
        txt_right.setText(Html.fromHtml(str));
    }

    public void setRightBtnTxtColor(int resId) {
        txt_right.setVisibility(VISIBLE);
        txt_right.setTextColor(context.getResources().getColor(resId));
    }

    public void setRightBtnImgNew(int resId, OnClickListener listener) {
        setRightBtnImgNew(resId);
        img_right_new.setOnClickListener(listener);
    }

    public void setRightBtnImgNew(int resId) {
        img_right_new.setVisibility(VISIBLE);
        img_right_new.setImageResource(resId);
    }


    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    public void setTitle(String str) {
        txt_title.setVisibility(VISIBLE);
        // Parsed with Html.fromHtml, unlike the plain title set from XML attributes.
        txt_title.setText(Html.fromHtml(str));
    }

    public void setTitleTxtColor(int colorId) {
        txt_title.setVisibility(VISIBLE);
        txt_title.setTextColor(context.getResources().getColor(colorId));
    }


    public void setOnTitleListener(OnClickListener listener) {
        txt_title.setOnClickListener(listener);
    }

    public void setOnTitleRightImg(int resId) {
        // Puts the drawable to the right of the title with a 5 dp gap, converted to pixels, and
        // clears any left drawable.
        Drawable drawable = getResources().getDrawable(resId);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5));
    }

    public void setOnTitleLiftImg(int resId) {
        // Mirror of setOnTitleRightImg: the drawable goes on the left and any right drawable is
        // cleared.
        Drawable drawable = getResources().getDrawable(resId);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5));
    }

    public void setSecondTitle(String str) {
        txt_title2.setVisibility(VISIBLE);
        txt_title2.setText(str);
    }


    /**
     * 透明度及渐变
     */
    public void setTitleBgColor(int colorId) {
        // colorId is a colour resource id. The background becomes a plain colour on viewParent,
        // not on this view.
        viewParent.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public void setViewAlpha(float alpha) {
        // Maps 0..1 to 0..255 by truncation, so 0.5 gives 127. viewParent must already have a
        // background.
        int al = (int) (alpha * 255);
        viewParent.getBackground().mutate().setAlpha(al);
    }

    public void setTitleAlpha(float alpha) {
        // Keeps the current RGB and replaces the alpha. For example, 0xFF336699 with alpha 0.4
        // gives al=102, which is 0x66, so the result is 0x66336699.
        int color = txt_title.getCurrentTextColor();
        int al = (int) (alpha * 255);
        txt_title.setTextColor(getColor(color, al));
    }

    public int getColor(int color, int alpha) {
        // Masks out each channel and drops the original alpha. For example, (0xFF336699 &
        // 0x00FF0000) >> 16 gives 0x33.
        int r = (color & 0x00FF0000) >> 16;
        int g = (color & 0x0000FF00) >> 8;
        int b = color & 0x000000FF;
        return Color.argb(alpha, r, g, b);
    }


    /**
     * 透明状态栏
     */
    public void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applies only on API 19 and above. The top padding equals the status bar height, and
            // the other three paddings are reset to 0.
            viewParent.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
        }
    }

}
