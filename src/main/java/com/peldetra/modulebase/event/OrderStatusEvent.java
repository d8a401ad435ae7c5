package com.peldetra.modulebase.event;

/**
 * 订单状态变化通知, 收到后刷新订单状态. type 1: 推送通知, 2: 本地操作
 */
public class OrderStatusEvent {

    private int type;

    /**
     * No getter is defined, so the type cannot be read from outside this class.
     */
    public OrderStatusEvent(int type) {
        this.type = type;
    }
}
