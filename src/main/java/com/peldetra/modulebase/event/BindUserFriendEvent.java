/*
 * Carries a single int code; subscribers branch on getType to decide which list to reload.
 */
package com.peldetra.modulebase.event;

/**
 * 客户经理绑定关系变化通知. type 4: 更换经理后, 刷新本地城市经理列表
 */
public class BindUserFriendEvent {

    private int type;

    public BindUserFriendEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
