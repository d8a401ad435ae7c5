/*
 * Carries a single int code that subscribers read through getType.
 */
package com.peldetra.modulebase.event;

/**
 * 我的产品变化通知. type 2: 银行卡绑定/更换后, 刷新产品列表
 */
public class MyProductEvent {

    private int type;

    public MyProductEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
