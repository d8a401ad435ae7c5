// Stand-in for Aliyun real-person verification's RPResult (com.alibaba.security.realidentity),
// which no reachable registry serves. Written from its caller, WebBaseActivity, which switches on
// these three outcomes.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS,
    AUDIT_FAIL,
    AUDIT_NOT
}
