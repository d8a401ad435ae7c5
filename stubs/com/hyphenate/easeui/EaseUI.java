// Stand-in for EaseUI (the Easemob chat UI module, com.hyphenate.easeui.EaseUI): the UI side of
// the chat, here the holder of the new-message notifier.
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private final EaseNotifier notifier = new EaseNotifier();

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * Only the notifier is set up here; the real EaseUI init also initializes the chat client.
     */
    public void init(Context context) {
        notifier.init(context.getApplicationContext());
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
