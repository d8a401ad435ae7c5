/*
 * Dialog themed with dialog_style. createDialog sets its content view and cancel behaviour;
 * setDialogWidth then sizes its window as a share of the screen. Callers use the order
 * createDialog, show, setDialogWidth.
 */
package com.peldetra.modulecommon.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.ScreenUtil;

/**
 * 自定义内容的对话框：createDialog设置内容View，show之后可用setDialogWidth按屏幕比例设置宽高
 */
public class CustomDialog extends Dialog {

    /**
     * 对话框按钮/选项点击回调
     */
    public interface OnDialogClickListener {
        /**
         * @param dialog 对话框
         * @param which  点击的按钮(0左 1右)或选项位置
         * @param object 附带数据(选项的文字)，没有时为null
         */
        void onClick(CustomDialog dialog, int which, Object object);
    }

    public CustomDialog(Context context) {
        super(context, R.style.dialog_style);
    }

    /**
     * 设置内容View
     *
     * @param contentView 内容
     * @param cancelable  是否可点击返回键或外部取消
     */
    public void createDialog(View contentView, boolean cancelable) {
        setContentView(contentView);
        setCancelable(cancelable);
        // One flag controls both back-key cancelling and outside-touch cancelling.
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * 设置对话框宽高(须在show之后调用)
     *
     * @param widthPercent  宽度占屏幕宽度的百分比
     * @param heightPercent 高度占屏幕高度的百分比，0为自适应
     */
    public void setDialogWidth(int widthPercent, int heightPercent) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying before dividing keeps integer precision: a 1080px-wide screen at 80 gives
        // 864px.
        params.width = ScreenUtil.getScreenWidthPx() * widthPercent / 100;
        params.height = heightPercent > 0 ? ScreenUtil.getScreenHeightPx() * heightPercent / 100
                : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
