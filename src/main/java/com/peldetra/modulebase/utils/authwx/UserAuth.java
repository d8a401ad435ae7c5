/*
 * Defines the single entry point that starts a third-party authorization flow.
 */
package com.peldetra.modulebase.utils.authwx;

import android.content.Context;

public interface UserAuth {
    void authStart(Context context, OnAuthCallBack callBack);
}
