/*
 * One callback taking a bank id and an isFromCameraIdentity flag.
 */
package com.fenriza.consumer.listener;

public interface IBankCodeChangeListener {
    void startCheckBankName(String bankId, boolean isFromCameraIdentity);
}
