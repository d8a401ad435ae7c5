/*
 * Shows a prompt about choosing a customer manager, with select, update and close controls. Each
 * control only forwards its tap to the OnClickBottomListener, so dismissing the dialog, even from
 * the close icon, is the listener's job.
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
 * 选择客户经理提示
 **/

public class ChooseManagerDialog extends Dialog {

    private ImageView iv_close;
    private Button btn_select, btn_update;

    public OnClickBottomListener onClickBottomListener;

    public ChooseManagerDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_manager);
        // Outside touches are ignored, so the close icon is the visible way out and it depends on
        // the listener.
        setCanceledOnTouchOutside(false);
        initView();
        // Listeners can only be attached after initView has found the three controls.
        initEvent();
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        btn_select = findViewById(R.id.btn_select);
        btn_update = findViewById(R.id.btn_update);
    }

    private void initEvent() {
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onSelectClick();
                }
            }
        });
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onUpdateClick();
                }
            }
        });
        // The close icon reports onCloseClick and nothing more. Without a listener the dialog
        // stays open.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onCloseClick();
                }
            }
        });
    }

    /**
     * Chainable. It may be called before or after the dialog is shown, because each click reads
     * the field when it happens.
     */
    public ChooseManagerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }


    public interface OnClickBottomListener {
        void onCloseClick();

        void onSelectClick();

        void onUpdateClick();
    }

}
