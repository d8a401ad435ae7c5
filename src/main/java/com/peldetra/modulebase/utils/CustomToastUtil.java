/*
 * Shows a message in a dialog that stays open when the user touches outside it. The constructor
 * first reads the screen size, then builds the dialog once, with a window 70% of the screen width.
 * showDialog swaps in new text and shows the dialog only if it is not already on screen, so
 * repeated calls just update the text of the open dialog.
 */
package com.peldetra.modulebase.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.peldetra.modulebase.R;

/**
 * 功能: 创建和显示弹出框
 */
public class CustomToastUtil {
    private Handler mHandler = new Handler();
    private Dialog mDialog;
    private View mView;
    private Context mContext;
    private TextView mHintText;
    private int width;
    private int height;

    public CustomToastUtil(Context mContext) {
        this.mContext = mContext;
        //获取屏幕分辨率
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // iniView must run after width is read, because the window width is derived from it.
        iniView();
    }

    private void iniView() {

        mDialog = new Dialog(mContext, R.style.CustomDialog2);
        mDialog.setCanceledOnTouchOutside(false);
        mView = LayoutInflater.from(mContext).inflate(R.layout.custom_toast_layout, null);
        mHintText = mView.findViewById(R.id.hint_tv);
        mDialog.setContentView(mView);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();

        // On a 1080-pixel-wide screen this gives 756 pixels, while the height follows the inflated
        // content.
        params.width = (int) (width * 0.7);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * 显示 dialog
     * @param msg
     */
    public void showDialog(String msg) {
        mHintText.setText(msg);
        // When the dialog is already showing, only the text changes and show is not called again.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void removeAll() {
        mHandler.removeCallbacksAndMessages("");
    }
}
