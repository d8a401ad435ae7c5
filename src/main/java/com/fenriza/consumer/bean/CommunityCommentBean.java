/*
 * Holds one comment on a community post: the commenter's name and avatar URL, the comment text and
 * its creation time.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 社区评论
 */
public class CommunityCommentBean implements Serializable {

    private String userName;
    private String headUrl;
    private String commentContext;
    /**
     * Milliseconds kept as a String, as in CommunityBean, so callers parse it before turning it
     * into a date.
     */
    private String createTime;//毫秒

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCommentContext() {
        return commentContext;
    }

    public void setCommentContext(String commentContext) {
        this.commentContext = commentContext;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
