// Stand-in for EaseUI as the app extended it: com.hyphenate.easeui.widget.chatrow.EaseChatRowCustom,
// the row of EaseChatCustomPresenter's card: the face-to-face service card (time, address and remark
// of the interview), which the app's EaseChatServiceFaceToFaceCustom draws.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public class EaseChatRowCustom extends EaseChatServiceFaceToFaceCustom {

    public EaseChatRowCustom(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }
}
