/*
 * One callback with no arguments, so implementers get no click details.
 */
package com.fenriza.consumer.listener;

/**
 * 抢单dialog弹窗点击监听
 */
public interface IGrabOrderDialogClickListener {
    void onClickListener();
}
