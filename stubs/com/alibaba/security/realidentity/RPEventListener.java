// Stand-in for Aliyun real-person verification's RPEventListener (com.alibaba.security.realidentity),
// which no reachable registry serves. Written from its caller, WebBaseActivity, which subclasses it
// and overrides onFinish.
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

    public abstract void onFinish(RPResult auditResult, String code, String msg);
}
