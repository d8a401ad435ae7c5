/*
 * Carries a single int code that subscribers read through getType.
 */
package com.peldetra.modulebase.event;

/**
 * 消息数量变化通知. type 1: 消息已读/删除或收到新推送, 重新获取未读数量
 */
public class MessageEvent {

    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
