package com.fenriza.consumer.bean;

/**
 * 热点新闻详情 (content is HTML)
 */
public class HomeHotNewsDetailBean extends NewsBean {
}
