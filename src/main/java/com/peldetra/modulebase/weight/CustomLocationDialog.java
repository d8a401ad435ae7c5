/*
 * Shows a location dialog with a title, content text and one right-hand button whose tap is
 * forwarded to ICustomDialogListener. The texts are kept in fields and pushed to the views on
 * creation and on every show.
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
 * 定位地址弹窗
 */
public class CustomLocationDialog extends Dialog {

    private TextView mTitle;
    private Button mRightBtn;
    private TextView mContent;

    private ICustomDialogListener mListener;
    private String mContentText, mTitleText;
    private String mLeftHint, mRightHint;
    /**
     * Read only in onCreate, so it must be set before the first show to decide whether outside
     * taps close the dialog.
     */
    private boolean isCancel = false;

    public CustomLocationDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    public CustomLocationDialog setCancel(boolean cancel) {
        isCancel = cancel;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_location_dialog);
        setCanceledOnTouchOutside(isCancel);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        // With no listener set, a tap does nothing and the dialog stays open.
        mRightBtn.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onRightClick();
            }
        });
    }

    private void initView() {
        mTitle = findViewById(R.id.dialog_txt_title);
        mRightBtn = findViewById(R.id.dialog_btn_right);
        mContent = findViewById(R.id.dialog_txt_content);
    }

    public CustomLocationDialog setContent(String content) {
        mContentText = content;
        return this;
    }

    public CustomLocationDialog setTitle(String title) {
        mTitleText = title;
        return this;
    }


    public CustomLocationDialog setLeftBtnHint(String leftHint) {
        mLeftHint = leftHint;
        return this;
    }

    public CustomLocationDialog setRightBtnHint(String rightHint) {
        mRightHint = rightHint;
        return this;
    }

    public CustomLocationDialog setClickListener(ICustomDialogListener l) {
        mListener = l;
        return this;
    }


    @Override
    public void show() {
        super.show();
        initData();
    }

    private void initData() {
        // Title and content are set even when null, which leaves those views empty.
        mTitle.setText(mTitleText);
        mContent.setText(mContentText);

        // Without a right hint, the button keeps its layout text.
        if (!TextUtils.isEmpty(mRightHint)) {
            mRightBtn.setText(mRightHint);
        }
    }


    /**
     * The dialog's own code calls only onRightClick.
     */
    public interface ICustomDialogListener {

        void onRightClick();

        void onLeftClick();

    }
}
