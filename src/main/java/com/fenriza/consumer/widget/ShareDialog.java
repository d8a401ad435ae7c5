/*
 * Share dialog that forwards its close view and its left and right buttons to
 * OnClickBottomListener and never dismisses itself. Touches outside it do not close it, and each
 * click does nothing while no listener is set.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fenriza.consumer.R;

/**
 * 分享弹窗
 */
public class ShareDialog extends Dialog {
    private ImageView iv_close;
    private Button leftBtn, rightBtn;

    public ShareDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        // The close callback is bound to the view whose id is bottom_view.
        iv_close = findViewById(R.id.bottom_view);
        leftBtn = findViewById(R.id.btn_left);
        rightBtn = findViewById(R.id.btn_right);
    }

    private void initEvent() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the dialog is shown
                // still receives clicks.
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCloseClick();
                }
            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public void show() {
        // Only delegates; nothing is refreshed on show.
        super.show();
    }

    /**
     * Returns the dialog so that calls can be chained.
     */
    public ShareDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick();

        void onCloseClick();
    }
}
