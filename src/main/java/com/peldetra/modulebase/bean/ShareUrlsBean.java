/*
 * Groups a set of page address strings for the about-us, invite and withdrawal features behind
 * getters and setters. No field has a default, and init reads nothing from its JSON.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class ShareUrlsBean extends BaseBean {

    /**
     * 邀请有赏-领取奖励
     */
    private String invite_data;
    /**
     * 0- 关于我们 1-邀请有赏-分享 2-邀请有赏-入口 3-邀请有赏-列表 4-邀请有赏-领赏记录 5-邀请有赏-奖励规则prize_list
     */
    private String about_us;

    /**
     * Like the two fields above, these are plain strings with no initial value, so each getter
     * returns null until its setter has run.
     */
    private String invite_share_rule;
    private String invite_share;
    private String invite_index;
    private String invite_list;
    private String withdrawal_list;
    private String withdrawal_detail;



    public String getAbout_us() {
        return about_us;
    }

    public void setAbout_us(String about_us) {
        this.about_us = about_us;
    }

    public String getInvite_share_rule() {
        return invite_share_rule;
    }

    public void setInvite_share_rule(String invite_share_rule) {
        this.invite_share_rule = invite_share_rule;
    }

    public String getInvite_share() {
        return invite_share;
    }

    public void setInvite_share(String invite_share) {
        this.invite_share = invite_share;
    }

    public String getInvite_index() {
        return invite_index;
    }

    public void setInvite_index(String invite_index) {
        this.invite_index = invite_index;
    }

    /**
     * invite_data is declared first, but its accessors sit here among the others; order has no
     * effect on behaviour.
     */
    public String getInvite_data() {
        return invite_data;
    }

    public void setInvite_data(String invite_data) {
        this.invite_data = invite_data;
    }


    public String getInvite_list() {
        return invite_list;
    }

    public void setInvite_list(String invite_list) {
        this.invite_list = invite_list;
    }

    public String getWithdrawal_list() {
        return withdrawal_list;
    }

    public void setWithdrawal_list(String withdrawal_list) {
        this.withdrawal_list = withdrawal_list;
    }

    public String getWithdrawal_detail() {
        return withdrawal_detail;
    }

    public void setWithdrawal_detail(String withdrawal_detail) {
        this.withdrawal_detail = withdrawal_detail;
    }

    /**
     * Empty, so the JSON passed in is not read by this class.
     */
    @Override
    protected void init(JSONObject jSon) {

    }
}
