/*
 * Shows a logo, a name and a file size with one or two buttons. The setters only store values and
 * return this for chaining. refreshView copies the stored logo, name, size and single flag into
 * the views in onCreate and again on each show, so changes made between shows appear the next time
 * the dialog opens.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenriza.consumer.R;

public class CommonGameDialog extends Dialog {
    /**
     * Defaults to 0 when setLogo is never called, and setImageResource(0) then leaves the logo
     * empty.
     */
    private int resId;
    private TextView gameName;
    private TextView gameSmall;
    private ImageView gameLogo;
    private Button leftBtn;
    private Button rightBtn;
    private View columnLineView;

    public OnClickBottomListener onClickBottomListener;

    //默认为false，显示右侧按钮
    private boolean isSingle = false;
    private String title;
    private String message;
    private String leftStr;
    private String rightStr;
    private String name;
    private String small;


    public CommonGameDialog(Context context) {
        super(context, R.style.CustomDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_game_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        // refreshView needs the views found by initView, so the order of these calls matters.
        refreshView();
        initEvent();
    }

    private void initView() {
        columnLineView = findViewById(R.id.view_line);
        gameLogo = findViewById(R.id.game_logo);
        gameName = findViewById(R.id.game_name);
        gameSmall = findViewById(R.id.game_small);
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
                    onClickBottomListener.onRightClick();
                }
            }
        });
    }

    private void refreshView() {
        gameLogo.setImageResource(resId);
        gameName.setText(name);
        // A null size is concatenated as the text "null" after the label.
        gameSmall.setText("文件大小：" + small);
        // In single mode both the right button and the divider are hidden, leaving only the left
        // button.
        if (isSingle) {
            //如果single为true则只显示左侧按钮
            columnLineView.setVisibility(View.GONE);
            rightBtn.setVisibility(View.GONE);
        } else {
            rightBtn.setVisibility(View.VISIBLE);
            columnLineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the first show, Dialog.show runs onCreate, so refreshView runs twice. On later shows only
     * this call applies new setter values.
     */
    @Override
    public void show() {
        super.show();
        refreshView();
    }


    public CommonGameDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CommonGameDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonGameDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonGameDialog setLogo(int resId) {
        this.resId = resId;
        return this;
    }

    public CommonGameDialog setName(String name) {
        this.name = name;
        return this;
    }

    public CommonGameDialog setSmall(String small) {
        this.small = small;
        return this;
    }

    public interface OnClickBottomListener {
        void onLeftClick();

        void onRightClick();
    }

    public String getLeftStr() {
        return leftStr;
    }

    public CommonGameDialog setLeftStr(String leftStr) {
        this.leftStr = leftStr;
        return this;
    }

    public String getRightStr() {
        return rightStr;
    }

    public CommonGameDialog setRightStr(String rightStr) {
        this.rightStr = rightStr;
        return this;
    }

    public boolean isSingle() {
        return isSingle;
    }

    /**
     * Applied on the next show through refreshView. It does not change a dialog already on screen.
     */
    public CommonGameDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }
}
