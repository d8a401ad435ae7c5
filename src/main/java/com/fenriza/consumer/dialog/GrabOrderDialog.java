/*
 * Builds a popup once, in the constructor, that a touch outside it does not cancel, and shows it
 * with hint text supplied by the caller. Clicks on the message icon, the message text or the
 * button area all go to one registered listener, while the close icon only dismisses the popup.
 * The listener is set separately and may be absent, in which case those clicks do nothing. Show
 * and dismiss each check the current showing state first, so a repeated call does nothing.
 */
package com.fenriza.consumer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.ScreenUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.listener.IGrabOrderDialogClickListener;

/**
 *
 * 抢单弹框
 *
 */
public class GrabOrderDialog implements View.OnClickListener{

    private Context mContext;
    private Dialog mDialog;
    private View mView;
    private TextView mHintText;
    private ImageView messageIcon;
    private TextView messageTv;
    private View messageView;
    private ImageView mCloseIcon;
    private IGrabOrderDialogClickListener listener;
    public GrabOrderDialog(Context context){
        this.mContext = context;
        iniView();
    }
    public void setClickListener(IGrabOrderDialogClickListener listener){
        this.listener = listener;
    }
    /**
     * The window is sized to 80% of the screen width, truncated to whole pixels (a 1080 px screen
     * gives 864), and its height follows the content.
     */
    private void iniView(){
        mDialog = new Dialog(mContext, R.style.CustomDialog);
        mView = LayoutInflater.from(mContext).inflate(R.layout.grab_order_dialog_layout,null);
        mHintText = mView.findViewById(R.id.hint_tv);
        messageIcon = mView.findViewById(R.id.message_icon);
        messageTv = mView.findViewById(R.id.message_tv);
        messageView = mView.findViewById(R.id.btn_view);
        mCloseIcon = mView.findViewById(R.id.close_icon);
        initListener();
        mDialog.setContentView(mView);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = (int) (ScreenUtil.getScreenWidthPx()*0.8);
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().setAttributes(attrs);
    }

    private void initListener() {
        messageIcon.setOnClickListener(this);
        messageTv.setOnClickListener(this);
        messageView.setOnClickListener(this);
        // Forwarded clicks do not close the popup themselves; this icon dismisses it directly.
        mCloseIcon.setOnClickListener((view)->dismissDialog());
    }

    public void showDialog(String text){
        // The text is updated even when the dialog is already showing, so calling again refreshes
        // the hint without showing the dialog a second time.
        mHintText.setText(text);
        if(mDialog != null && !mDialog.isShowing()){
            mDialog.show();
        }
    }
    public void dismissDialog(){
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }


    @Override
    public void onClick(View view) {
        if(listener != null){
            listener.onClickListener();
        }
    }

}
