/*
 * A reusable two-button confirmation dialog with an optional title, a message and a close area.
 * Callers set texts and single-button mode through chained setters. refreshView copies those
 * values onto the views when the dialog is created and again on every show, so changes made
 * between showings appear the next time. Each tap on left, right or close goes to
 * OnClickBottomListener if one is set, and the dialog does not dismiss itself.
 */
package com.peldetra.modulebase.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.listener.IForbidClickListener;

public class CommonDialog extends Dialog {

    public OnClickBottomListener onClickBottomListener;
    private Button leftBtn, rightBtn;
    private LinearLayout close;
    private String title;
    private String leftStr;
    private String rightStr;
    private TextView titleTv;
    private String message;
    private TextView messageTv;
    private View columnLineView;
    /**
     * When true, only the left button is shown.
     */
    private boolean isSingle = false;

    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_dialog);
        // Taps outside the dialog never close it.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        leftBtn.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onLeftClick();
                }
            }
        });

        rightBtn.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onRightClick();
                }
            }
        });
        close.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCloseClick();
                }
            }
        });
    }

    private void refreshView() {
        /* 标题赋值 */
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // With no message, the text view keeps whatever it showed before, which is the layout text
        // at first.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }
        // Empty labels fall back to 确定 on the left and 取消 on the right.
        if (!TextUtils.isEmpty(leftStr)) {
            leftBtn.setText(leftStr);
        } else {
            leftBtn.setText("确定");
        }

        if (!TextUtils.isEmpty(rightStr)) {
            rightBtn.setText(rightStr);
        } else {
            rightBtn.setText("取消");
        }
        // Single mode hides the right button and the divider between the buttons; turning it off
        // shows both again.
        if (isSingle) {
            columnLineView.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show() {
        // The first show triggers onCreate, which already refreshes; refreshing again here applies
        // setter calls made after creation.
        super.show();
        refreshView();
    }

    private void initView() {
        close = findViewById(R.id.close);
        columnLineView = findViewById(R.id.view_line);
        titleTv = findViewById(R.id.view_dialog_txt_title);
        leftBtn = findViewById(R.id.view_dialog_btn_left);
        rightBtn = findViewById(R.id.view_dialog_btn_right);
        messageTv = findViewById(R.id.view_dialog_txt_content);
    }

    /**
     * Receives taps from the close area and the two buttons; none of them closes the dialog by
     * itself.
     */
    public interface OnClickBottomListener {

        public void onCloseClick();

        /**
         * 点击右边按钮事件
         */
        public void onRightClick();

        /**
         * 点击左边按钮的事件
         */
        public void onLeftClick();
    }


    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getLeftStr() {
        return leftStr;
    }

    public CommonDialog setLeftStr(String leftStr) {
        this.leftStr = leftStr;
        return this;
    }

    public String getRightStr() {
        return rightStr;
    }

    public CommonDialog setRightStr(String rightStr) {
        this.rightStr = rightStr;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }
}
