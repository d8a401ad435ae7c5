package com.peldetra.modulebase.bean;

/**
 * Description : 刷新数据成功后的通知
 */
public class RefreshMessage {
}
