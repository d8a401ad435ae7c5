/*
 * Serializable shape of a grouped push-message payload. The outer class holds no fields itself.
 * All content sits in the nested DataBean, whose list holds PushListBean entries, each with a type
 * string, content and creation time.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推送消息分组
 */
public class PushMessageBean implements Serializable {


    /**
     * Holder of the message list; the setter stores the list reference as given, so a null or
     * empty list stays that way.
     */
    public static class DataBean implements Serializable {

        private List<PushListBean> pushList;

        public List<PushListBean> getPushList() {
            return pushList;
        }

        public void setPushList(List<PushListBean> pushList) {
            this.pushList = pushList;
        }

        public static class PushListBean implements Serializable {

            private String msgType;
            private String content;
            /**
             * A long that reads 0 when never set; this class fixes no unit for it.
             */
            private long createTime;

            public String getMsgType() {
                return msgType;
            }

            public void setMsgType(String msgType) {
                this.msgType = msgType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
