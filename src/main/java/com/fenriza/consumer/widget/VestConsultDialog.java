/*
 * Dialog with a text field and a live character counter; the left button, and the right button
 * together with the non-empty text, are forwarded to OnClickBottomListener. Touches outside it do
 * not close it, and neither button dismisses it, so the listener decides when it closes.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.weight.TextWatcherImpl;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;

/**
 * 咨询留言弹窗
 */
public class VestConsultDialog extends Dialog {

    private TextView txt_count;
    private EditText edit_feedback;
    private Button leftBtn, rightBtn;
    /**
     * Constructor context, kept for the empty-input toast.
     */
    private Context mContext;

    public VestConsultDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vest_consult);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initView() {
        txt_count = findViewById(R.id.txt_count);
        edit_feedback = findViewById(R.id.edit_feedback);
        leftBtn = findViewById(R.id.btn_left);
        rightBtn = findViewById(R.id.btn_right);
    }

    private void initEvent() {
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
                    // The empty check runs only when a listener is set. TextUtils.isEmpty counts
                    // only zero length as empty, so text made of spaces passes through.
                    if (TextUtils.isEmpty(edit_feedback.getText().toString())) {
                        ToastUtil.showToast(mContext, "请输入内容");
                        return;
                    }

                    // The text is read again here and passed on exactly as it appears in the
                    // field.
                    onClickBottomListener.onRightClick(edit_feedback.getText().toString());
                }
            }
        });

        edit_feedback.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length in UTF-16 chars out of 200; until the first edit the
                // counter keeps the text from the layout.
                txt_count.setText(editable.toString().length() + "/200");
            }
        });
    }

    @Override
    public void show() {
        // Only delegates; nothing is reset on show.
        super.show();
    }

    public VestConsultDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick(String content);
    }
}
