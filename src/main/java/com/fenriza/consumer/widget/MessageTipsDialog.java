/*
 * Dialog whose text is built from the name given to setName, with a contact button and a close
 * icon that are forwarded to OnClickBottomListener. refreshView runs in onCreate and again after
 * each show, so a name changed between shows is picked up even though onCreate runs only once.
 * Neither button dismisses the dialog; the listener has to do that.
 */
package com.fenriza.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenriza.consumer.R;

public class MessageTipsDialog extends Dialog {

    private TextView txt_content;
    private RelativeLayout btn_contact;
    private ImageView iv_close;
    private String name;

    public MessageTipsDialog(Context context){
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message_tips);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        initView();
        refreshView();
        initEvent();
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        txt_content = findViewById(R.id.txt_content);
        btn_contact = findViewById(R.id.btn_contact);
    }

    private void refreshView() {
        // A name that was never set is concatenated as the text null.
        txt_content.setText("经理人<"+name+">发来一条消息");
    }

    @Override
    public void show() {
        // On the first call super.show runs onCreate, so the text is set twice; on later calls
        // only this refresh updates it.
        super.show();
        refreshView();
    }

    private void initEvent() {
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set before or after the dialog
                // is shown.
                if(onClickBottomListener!=null){
                    onClickBottomListener.onContactClick();
                }
            }
        });



        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickBottomListener!=null){
                    onClickBottomListener.onCloseClick();
                }
            }
        });
    }

    /**
     * Returns the dialog so that calls can be chained.
     */
    public MessageTipsDialog setName(String name){
        this.name = name;
        return this;
    }

    public MessageTipsDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public OnClickBottomListener onClickBottomListener;

    public interface OnClickBottomListener {
        void onContactClick();

        void onCloseClick();
    }
}
