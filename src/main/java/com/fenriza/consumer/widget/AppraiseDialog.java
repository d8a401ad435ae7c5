/*
 * Shows a two-button rating prompt and forwards each button tap to an optional
 * OnClickBottomListener. The dialog never dismisses itself, so closing it is left to the listener.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenriza.consumer.R;

/**
 * 评价弹窗
 **/

public class AppraiseDialog extends Dialog {

    private Button leftBtn;
    private Button rightBtn;

    public OnClickBottomListener onClickBottomListener;

    public AppraiseDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appraise);
        // Touches outside the dialog do not close it. Only the buttons, through the listener, can
        // act on it.
        setCanceledOnTouchOutside(false);
        initView();
        // initView must run first, because initEvent attaches listeners to the buttons it looks
        // up.
        initEvent();
    }

    private void initView() {
        leftBtn = findViewById(R.id.btn_left);
        rightBtn = findViewById(R.id.btn_right);
    }

    private void initEvent() {
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing. The same holds for the right button.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onLeftClick();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onRightClick();
                }
            }
        });
    }

    /**
     * Returns this so the listener can be set in the same expression that creates the dialog.
     */
    public AppraiseDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick();
    }

}
