/*
 * Read-only test record of one stored user; with no setters, the four fields are written from
 * outside its methods, and each getter returns null when nothing wrote it.
 */
package com.peldetra.modulebase.bean;

/**
 * 数据库测试用户(测试页面用), 对应表 tb_user_info 的一行
 */
public class TestUserBean {

    private String userAccount;//用户登录帐号
    private String password;//用户登录密码
    private String nickname;//用户名称
    private String portrait;//用户头像

    public String getUserAccount() {
        return userAccount;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }
}
