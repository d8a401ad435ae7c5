/*
 * A title bar inflated from view_title_white with left and right image and text buttons, extra
 * image slots and two title texts, but no switch row. It is wired up like the other title bar:
 * BaseViewGroup provides context, viewParent and findViewByIds and calls initTypeArray, findViews
 * and the other hooks. Here the colour setters take packed colour ints rather than resource ids.
 * setBgColor recolours the background and all four text views together.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.KeyboardUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * desc: 自定义titleView
 */

public class TitleViewWhite extends BaseViewGroup {

    private ImageView img_left;
    private ImageView img_left_new;
    private ImageView img_right;
    private ImageView img_right_new;

    private TextView txt_left;
    private TextView txt_right;
    private TextView txt_title;
    private TextView txt_title2;    //第二个标题 用于二级导航标题显示

    public TitleViewWhite(Context context) {
        super(context);
    }


    public TitleViewWhite(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleViewWhite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initTypeArray(AttributeSet attrs) {
        // Reuses the TitleView styleable, so XML uses the same title, img_left and txt_left
        // attributes. The view fields must already be found.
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
            // Recycling in finally returns the TypedArray even when an error is thrown above.
            a.recycle();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_title_white;
    }

    @Override
    public void findViews() {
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
        // Starts the background fully opaque. mutate keeps the change from reaching views that
        // share the drawable.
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
    public void setLeftBtnImg(int resId, OnClickListener listener) {
        // The caller's listener replaces the default finish handler.
        img_left.setVisibility(VISIBLE);
        img_left.setImageResource(resId);
        img_left.setOnClickListener(listener);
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
        // Parsed with Html.fromHtml, so a literal '<' or '&' must be escaped.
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
        // colorId is used as a packed ARGB value. Passing an R.color id here would be read as the
        // colour itself.
        txt_left.setTextColor(colorId);
    }

    public void setLeftBtnImgNew(int resId, OnClickListener listener) {
        img_left_new.setVisibility(VISIBLE);
        img_left_new.setImageResource(resId);
        img_left_new.setOnClickListener(listener);
    }

    public void setRightBtnImg(int resId) {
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

    public void setRightBtnTxt(int resId, OnClickListener listener) {
        setRightBtnTxt(context.getString(resId), listener);
    }

    public void setRightBtnTxt(int resId) {
        setRightBtnTxt(context.getString(resId));
    }

    public void setRightBtnTxt(String str) {
        txt_right.setVisibility(VISIBLE);
        txt_right.setText(Html.fromHtml(str));
    }

    public void setRightBtnVisible(int visible) {
        // Affects only the right text button. The image buttons keep their own visibility.
        txt_right.setVisibility(visible);
    }

    public void setRightBtnTxtColor(int colorId) {
        txt_right.setVisibility(VISIBLE);
        // Takes a packed colour, like setLeftBtnTxtColor.
        txt_right.setTextColor(colorId);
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
        // Set as plain text, so markup shows literally.
        txt_title.setText(str);
    }

    public void setOnTitleListener(OnClickListener listener) {
        // Always puts arrow_left_black on the right of the title. A later setOnTitleRightImg call
        // replaces that arrow, and this call replaces an earlier one.
        Drawable drawable = getResources().getDrawable(R.drawable.arrow_left_black);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5));
        txt_title.setOnClickListener(listener);
    }

    public void setOnTitleRightImg(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        txt_title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        txt_title.setCompoundDrawablePadding(ScreenUtil.dip2px(5));
    }

    public void setSecondTitle(String str) {
        txt_title2.setVisibility(VISIBLE);
        txt_title2.setText(str);
    }


    /**
     * 透明度及渐变
     */
    public void setBgColor(int bgColor, int textColor) {
        // Both arguments are packed colours. Only the four text views are recoloured, and the
        // image buttons are left alone.
        viewParent.setBackgroundColor(bgColor);
        txt_title.setTextColor(textColor);
        txt_title2.setTextColor(textColor);
        txt_right.setTextColor(textColor);
        txt_left.setTextColor(textColor);
    }

    public void setViewAlpha(float alpha) {
        // Maps 0..1 to 0..255 by truncation, so 0.5 gives 127. viewParent must have a background.
        int al = (int) (alpha * 255);
        viewParent.getBackground().mutate().setAlpha(al);
    }

    public void setTitleAlpha(float alpha) {
        // Keeps the title's RGB with the new alpha. For example, 0xFF000000 with alpha 0.5 gives
        // 0x7F000000.
        int color = txt_title.getCurrentTextColor();
        int al = (int) (alpha * 255);
        txt_title.setTextColor(getColor(color, al));
    }

    public int getColor(int color, int alpha) {
        // Extracts the red, green and blue channels and ignores the original alpha byte.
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
            // Applies only on API 19 and above. Top padding becomes the status bar height and the
            // other three paddings become 0.
            viewParent.setPadding(0, ScreenUtil.getStatusBarHeight(), 0, 0);
        }
    }
}
