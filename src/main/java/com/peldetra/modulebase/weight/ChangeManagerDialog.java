/*
 * Shows a confirmation dialog for changing a manager, with a title giving how many changes remain
 * and a text field for the reason. The title text is applied in onCreate and again on every show,
 * so setCount may be called before or between showings. Button taps are forwarded to
 * OnClickBottomListener; the dialog never dismisses itself and leaves that to the listener.
 */
package com.peldetra.modulebase.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulecommon.utils.ToastUtil;

public class ChangeManagerDialog extends Dialog {

    public OnClickBottomListener onClickBottomListener;
    private Button leftBtn, rightBtn;
    private EditText edit_reason;
    /**
     * Remaining change count kept as text; when it is empty the layout's own title text stays.
     */
    private String count;
    private TextView txt_update_manager, txt_count;
    private Context context;

    public ChangeManagerDialog(Context context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_manager);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }


    private void refreshView() {
        /* 标题赋值 */
        if (!TextUtils.isEmpty(count)) {
            txt_update_manager.setText("您还可更换" + count + "次经理人, 请谨慎操作！");
        }
    }

    @Override
    public void show() {
        super.show();
        refreshView();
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
                    // The reason check sits inside the listener check, so with no listener set the
                    // tap does nothing at all, not even the toast.
                    if (TextUtils.isEmpty(edit_reason.getText().toString())) {
                        ToastUtil.showToast(context, "请输入更换经理人的原因");
                        return;
                    }
                    onClickBottomListener.onRightClick(edit_reason.getText().toString());
                }
            }
        });

        edit_reason.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the typed length over a fixed 50, e.g. 12 characters gives "12/50".
                txt_count.setText(s.toString().length() + "/50");
            }
        });

    }

    private void initView() {
        txt_update_manager = findViewById(R.id.txt_update_manager);
        edit_reason = findViewById(R.id.edit_reason);
        txt_count = findViewById(R.id.txt_count);
        leftBtn = findViewById(R.id.view_dialog_btn_left);
        rightBtn = findViewById(R.id.view_dialog_btn_right);
    }

    public ChangeManagerDialog setCount(String count) {
        this.count = count;
        return this;
    }

    /**
     * Callback for the two buttons; onRightClick receives the reason text, which is never empty
     * when it arrives.
     */
    public interface OnClickBottomListener {

        /**
         * 点击右边按钮事件
         */
        public void onRightClick(String str);

        /**
         * 点击左边按钮的事件
         */
        public void onLeftClick();


    }

    public ChangeManagerDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

}
