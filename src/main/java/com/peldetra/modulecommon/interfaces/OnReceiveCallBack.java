package com.peldetra.modulecommon.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播接收回调，配合BroadCastUtil/BroadCastLocalUtil使用
 */
public interface OnReceiveCallBack {
    /**
     * 初始化广播过滤器
     */
    IntentFilter initFilter();

    /**
     * 接收广播事件
     */
    void onReceiveBroadCast(Context context, Intent intent);
}
