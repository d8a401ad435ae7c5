/*
 * Describes an available app version by its number, name, package address, update text and update
 * mode. Each field has a default, so the getters return non-null values before any setter runs,
 * and init reads nothing from its JSON.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class UpdateBean extends BaseBean {

    /**
     * 版本号数字
     */
    private int versionCode = 1;
    /**
     * 版本号名称
     */
    private String versionNo = "V1.0.0";
    /**
     * 安装包下载地址
     */
    private String packageLinkAddress = "";
    /**
     * 更新内容描述
     */
    private String updateContent = "版本更新";
    /**
     * 版本强制更新标记
     */
    private String updateMode = "2";


    @Override
    protected void init(JSONObject jSon) {
    }

    /**
     * Returns 1 until setVersionCode runs.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /**
     * An empty string rather than null when no address has been set, so callers can test for
     * emptiness without a null check.
     */
    public String getPackageLinkAddress() {
        return packageLinkAddress;
    }

    public void setPackageLinkAddress(String packageLinkAddress) {
        this.packageLinkAddress = packageLinkAddress;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /**
     * updateMode is text with a default of "2", so it must be compared as a String, not an int.
     */
    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }
}
