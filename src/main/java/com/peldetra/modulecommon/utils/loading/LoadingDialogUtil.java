/*
 * Shows a full-screen loading dialog with an animated image and tip text, tied to a Context held
 * only weakly. The constructor builds the dialog once in init, and showDialog and dismissDialog
 * reuse it. Both return early when the context has been collected or the Activity is destroyed or
 * finishing. The key listener turns back presses into a double-press: the first shows a toast, and
 * a second within 3 seconds dismisses the dialog and finishes the Activity. show and dismiss cast
 * the context to Activity, so it must be one.
 */
package com.peldetra.modulecommon.utils.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class LoadingDialogUtil {
    /**
     * Every entry point reads this first and stops if the context has been cleared.
     */
    private final WeakReference<Context> mReference;

    private Dialog progressDialog;
    private TextView txt_Progress, txt_point;
    private AnimationDrawable animationDrawable;
    /**
     * Time of the last back press that showed the toast. It starts at 0, so the first press always
     * toasts.
     */
    private long exitTime = 0;

    public LoadingDialogUtil(Context context) {
        mReference = new WeakReference<>(context);
        init();
    }

    protected void init() {
        Context context = mReference.get();
        if (context == null) {
            return;
        }
        progressDialog = new Dialog(context, R.style.dialog_style);

        // These start off false; each showDialog call then sets both flags from its argument.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // 设置点击返回键触发事件
        progressDialog.setOnKeyListener(onKeyListener);
        View view = View.inflate(context, R.layout.view_loading_dialog, null);
        Window window = progressDialog.getWindow();
        if (window != null) {
            // 设置窗口弹出动画
            window.setWindowAnimations(R.style.dialogWindowAnim);
            WindowManager.LayoutParams param = window.getAttributes();
            // Offsets the window 100 pixels vertically. showDialog later re-sets gravity and fills
            // the screen.
            param.y = 100;
            window.setAttributes(param);

        }
        txt_Progress = view.findViewById(R.id.custom_dialog_txt_progress);
        txt_point = view.findViewById(R.id.txt_point);
        ImageView img = view.findViewById(R.id.img);
        // The layout's image background must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) img.getBackground();
        //开启动画
        if (!animationDrawable.isRunning())
            animationDrawable.start();

        txt_Progress.setTextColor(context.getResources().getColor(R.color.color_2E3135));
        txt_point.setTextColor(context.getResources().getColor(R.color.color_2E3135));
        progressDialog.setContentView(view);
    }

    /**
     * Field initializers run before the constructor body, so this is assigned before init
     * registers it. Returning true for every key consumes all key events, so the dialog's own
     * back-key cancel never runs.
     */
    private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            Context context = mReference.get();
            if (context == null) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: exitTime is 0, a press at t shows the toast and sets exitTime=t. A
                // press at t+2000 is within 3000 ms and closes. A press at t+4000 toasts again
                // instead.
                if ((System.currentTimeMillis() - exitTime) > 3000) {
                    ToastUtil.showToast(context, "再按一次取消加载");
                    exitTime = System.currentTimeMillis();
                } else {
                    dismissDialog();
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        activity.finish();
                    }
                }
                return true;
            }
            return true;
        }
    };

    public void showDialog(String tips, Boolean isCanceledOnTouchOutside) {
        try {
            Context context = mReference.get();
            if (context == null) {
                return;
            }
            // The cast throws for a non-Activity context; the catch below swallows it, so nothing
            // is shown. isDestroyed needs API 17, so older versions check isFinishing instead.
            if (Build.VERSION.SDK_INT >= 17) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed()) {
                    return;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // Null or empty tips keep the previous text.
            if (!TextUtils.isEmpty(tips) && !txt_Progress.getText().toString().equals(tips)) {
                txt_Progress.setText(tips);
            }
            // One flag drives both back-cancel and outside-touch. Back presses still follow the
            // listener's double-press path because it consumes them.
            progressDialog.setCancelable(isCanceledOnTouchOutside);
            progressDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            if (!progressDialog.isShowing()) {
                dismissDialog();
                progressDialog.show();
                // Restarts the animation that dismissDialog stopped.
                if (!animationDrawable.isRunning())
                    animationDrawable.start();
            }
            Window dialogWindow = progressDialog.getWindow();
            // Gravity and full-screen size are re-applied on every call, even when the dialog is
            // already showing; -1 is MATCH_PARENT.
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);

            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = -1; // 宽度铺满
            p.height = -1; // 高度铺满
            progressDialog.getWindow().setAttributes(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        try {
            Context context = mReference.get();
            if (context == null) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 17) {
                Activity activity = (Activity) context;
                if (activity.isDestroyed()) {
                    return;
                }
            } else {
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // The animation is stopped only when the dialog was showing; showDialog restarts it.
            if (progressDialog != null && progressDialog.isShowing()) {
                //关闭动画，等待下次加载
                animationDrawable.stop();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Replaces any earlier listener. Nothing is set if init returned before creating the
        // dialog.
        if (progressDialog != null)
            progressDialog.setOnDismissListener(listener);
    }
}
