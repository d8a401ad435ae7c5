/*
 * Shows a styled dialog with one text body and two buttons, set up through chained setters that
 * only store values. The first show() runs onCreate, which loads the layout, finds the views,
 * attaches click handlers and copies the stored text in. show() then copies the text again, so
 * setter changes made between showings appear. Button taps go to an optional ICustomDialogListener
 * and do not close the dialog by themselves.
 */
package com.peldetra.modulebase.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.peldetra.modulebase.R;

/**
 * 带文本内容和左右两个按钮的提示框
 */
public class DumpCustomDialog extends Dialog {

    private Button mLeftBtn;
    private Button mRightBtn;
    private TextView mContent;
    /**
     * 弹窗文本内容
     */
    private String mContentText;
    /**
     * 左侧按钮
     */
    private String mLeftHint;
    /**
     * 右侧按钮
     */
    private String mRightHint;
    private ICustomDialogListener mListener;
    /**
     * 是否可以触摸消失
     */
    private boolean isCancel = false;

    private int rightHintColor;

    public DumpCustomDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Call this before the first show(), because the value is read only in onCreate; later calls
     * do not change the outside-touch behaviour.
     */
    public DumpCustomDialog setCancel(boolean cancel) {
        isCancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dump_order_dialog);
        //初试页面 是否可以单击空白处关闭
        setCanceledOnTouchOutside(isCancel);
        // The views must be found first, because the listener and data steps use the button and
        // text fields.
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        // With no listener set, a tap does nothing and the dialog stays open.
        mLeftBtn.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onLeftClick();
            }
        });
        mRightBtn.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onRightClick();
            }
        });
    }

    private void initView() {
        mLeftBtn = findViewById(R.id.dialog_btn_left);
        mRightBtn = findViewById(R.id.dialog_btn_right);
        mContent = findViewById(R.id.dialog_txt_content);
    }

    public DumpCustomDialog setContent(String content) {
        mContentText = content;
        return this;
    }

    public DumpCustomDialog setLeftBtnHint(String leftBtnHint) {
        mLeftHint = leftBtnHint;
        return this;
    }

    public DumpCustomDialog setRightBtnHint(String rightBtnHint) {
        mRightHint = rightBtnHint;
        return this;
    }

    public DumpCustomDialog setRightBtnHint(String rightBtnHint, int color) {
        mRightHint = rightBtnHint;
        rightHintColor = color;
        return this;
    }

    public DumpCustomDialog setClickListener(ICustomDialogListener clickListener) {
        mListener = clickListener;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show() so the views already exist; on later showings it applies
        // any setter changes.
        initData();
    }

    private void initData(){
        mContent.setText(mContentText);
        // A null or empty hint keeps the layout's own button text, while the content text is
        // always replaced.
        if(!TextUtils.isEmpty(mLeftHint)){
            mLeftBtn.setText(mLeftHint);
        }
        if(!TextUtils.isEmpty(mRightHint)){
            mRightBtn.setText(mRightHint);
        }
    }

    public interface ICustomDialogListener {
        /**
         * 左侧按钮 点击事件回调
         */
        void onLeftClick();

        /**
         * 右侧按钮 点击事件回调
         */
        void onRightClick();
    }
}
