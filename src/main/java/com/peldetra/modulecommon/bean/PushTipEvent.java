/*
 * A mutable holder of five string values with plain getters and setters. Nothing is validated,
 * converted or defaulted, so each field stays null until its setter is called, and the getters
 * return exactly what was last set.
 */
package com.peldetra.modulecommon.bean;

/**
 * @describe 推送提示Bean
 */

public class PushTipEvent {

    /**
     * Statuses are kept as raw strings rather than parsed values, so any comparison or mapping to
     * meaning is left to the code that reads them.
     */
    private String contractStatus;
    private String bioAssayStatus;
    private String contractUrl;
    private String allocationId;
    private String clientEaUsername;


    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getBioAssayStatus() {
        return bioAssayStatus;
    }

    public void setBioAssayStatus(String bioAssayStatus) {
        this.bioAssayStatus = bioAssayStatus;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public void setContractUrl(String contractUrl) {
        this.contractUrl = contractUrl;
    }

    public String getAllocationId() {
        return allocationId;
    }

    public void setAllocationId(String allocationId) {
        this.allocationId = allocationId;
    }

    public String getClientEaUsername() {
        return clientEaUsername;
    }

    public void setClientEaUsername(String clientEaUsername) {
        this.clientEaUsername = clientEaUsername;
    }
}
