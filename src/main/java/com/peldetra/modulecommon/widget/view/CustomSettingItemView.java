/*
 * Setting row that inflates view_setting_item through BaseViewGroup and fills it from XML
 * attributes: the left label and its side icons, the right text's size and color, and the
 * divider's side margins and visibility. initTypeArray writes to the views that findViews looks
 * up, so findViews must have run before it or the first setText fails on a null field. After that,
 * callers change only the right text, through setContent.
 */
package com.peldetra.modulecommon.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;

public class CustomSettingItemView extends BaseViewGroup {

    private TextView txt_item_name, txt_item_content;
    private View view_line,view_parent;

    public CustomSettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomSettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSettingItemView(Context context) {
        super(context);
    }

    @Override
    public void initTypeArray(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSettingItemView);
        try {
            // A missing or empty left_text shows the fixed text "unKnow" rather than an empty
            // label.
            String name = typedArray.getString(R.styleable.CustomSettingItemView_left_text);
            if (!TextUtils.isEmpty(name)) {
                txt_item_name.setText(name);
            } else {
                txt_item_name.setText("unKnow");
            }
            // A resource id of -1 marks an attribute that was not set; its drawable then stays
            // null and that side of the label shows no icon.
            int drawable_right = typedArray.getResourceId(R.styleable.CustomSettingItemView_drawable_right, -1);
            int drawable_left = typedArray.getResourceId(R.styleable.CustomSettingItemView_drawable_left, -1);
            Drawable drawableRight = null;
            Drawable drawableLeft = null;
            if (drawable_right != -1) {
                drawableRight = getResources().getDrawable(drawable_right);
            }
            if (drawable_left != -1) {
                drawableLeft = getResources().getDrawable(drawable_left);
            }
            txt_item_name.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);


            // getDimension returns pixels already converted from the XML unit, with
            // font_size_little as the fallback.
            float content_text_size = typedArray.getDimension(R.styleable.CustomSettingItemView_right_text_size, getResources().getDimension(R.dimen.font_size_little));
            // The unit must be COMPLEX_UNIT_PX because the value is already in pixels; the
            // one-argument setTextSize would read it as sp and scale it a second time.
            txt_item_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, content_text_size);
            int text_color = typedArray.getColor(R.styleable.CustomSettingItemView_right_text_color, context.getResources().getColor(R.color.color_FFF));
            txt_item_content.setTextColor(text_color);
 
            // The same value indents both ends of the divider, for example 16 px on the left and
            // 16 px on the right; the next line casts to RelativeLayout.LayoutParams, so the
            // divider must sit in a RelativeLayout.
            int line_margin = typedArray.getDimensionPixelSize(R.styleable.CustomSettingItemView_line_margin, 0);
            ((RelativeLayout.LayoutParams) view_line.getLayoutParams()).setMargins(line_margin, 0, line_margin, 0);

            // The divider shows unless line_visible is false, and then it becomes GONE so it takes
            // no space in the row.
            boolean line_visible = typedArray.getBoolean(R.styleable.CustomSettingItemView_line_visible, true);
            view_line.setVisibility(line_visible == false ? GONE : VISIBLE);
        } finally {
            // Recycling in finally returns the array even when one of the setters above throws.
            typedArray.recycle();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_setting_item;
    }

    @Override
    public void findViews() {
        view_parent=findViewByIds(R.id.view_parent);
        txt_item_name = findViewByIds(R.id.txt_item_name);
        txt_item_content = findViewByIds(R.id.txt_item_content);
        view_line = findViewByIds(R.id.view_line);
    }

    @Override
    public void init(Bundle bundle) {

    }

    @Override
    public void widgetListener() {

    }

    public void setContent(String content) {
        txt_item_content.setText(content);
    }


}
