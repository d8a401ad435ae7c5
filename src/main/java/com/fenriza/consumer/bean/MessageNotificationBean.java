/*
 * Groups system notifications by day: each outer bean holds one day's time and the PushListBean
 * entries under it. Each entry carries a title and content, two times, a read status, a display
 * style and two type codes. It also has an extra payload kept as JSON text and a selected flag
 * used when managing the list.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统通知(按天分组)
 */
public class MessageNotificationBean implements Serializable {

    private long date;//当天的毫秒, 0 表示接着上一页的最后一天
    private List<PushListBean> pushList;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<PushListBean> getPushList() {
        return pushList;
    }

    public void setPushList(List<PushListBean> pushList) {
        this.pushList = pushList;
    }

    public static class PushListBean implements Serializable {

        private String id;
        private String title;
        private String content;
        /**
         * A boxed Long that can be null, unlike the primitive updateTime, which falls back to 0.
         * Unboxing a null createTime into a long throws NullPointerException.
         */
        private Long createTime;
        private long updateTime;
        /**
         * A String, so compare it with equals("0"); setting "1" marks only this object as read.
         */
        private String status;//0 未读 1 已读
        private int styleType;//0 不显示详情
        private String msgType;
        private String type;
        /**
         * Kept as raw text, so any structure inside must be parsed by the caller, which also has
         * to handle a null or malformed value.
         */
        private String extra;//JSON串
        /**
         * Defaults to false and changes only through setSelected.
         */
        private boolean selected;//管理时是否选中

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getStyleType() {
            return styleType;
        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public String getMsgType() {
            return msgType;
        }

        public void setMsgType(String msgType) {
            this.msgType = msgType;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
