// Stand-in for EaseUI as the app extended it: com.hyphenate.easeui.widget.chatrow.EaseChatLoanClosing,
// the card after the loan is paid out ("放款结清"): a JSON text body with "content" (and
// "orderId"), shown like the material card under the title "放款结清" unless it names its own.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatLoanClosing extends EaseChatRowMaterial {

    public EaseChatLoanClosing(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        super.onSetUpView();
        if (TextUtils.isEmpty(txt_chat_title.getText())) {
            txt_chat_title.setText("放款结清");
        }
    }
}
