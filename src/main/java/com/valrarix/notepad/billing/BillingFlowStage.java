/*
 * Enum of purchase stages. Adding new constants at the end keeps the existing ordinal() values,
 * but reordering the constants changes them.
 */
package com.valrarix.notepad.billing;

/**
 * Steps of a purchase after Play answers, as the premium screens show them.
 */
public enum BillingFlowStage {
    VERIFICATION,
    STAGE_SUBSCRIPTION_DATA_RECEIVED_FROM_PLAY_API,
    STAGE_FIRESTORE_SET_PURCHASE_DATA,
    STAGE_GOOGLE_PLAY_ACKNOWLEDGED,
    STAGE_BILLING_FLOW_DONE,
    STAGE_BILLING_FLOW_FAILED,
    STAGE_USER_CANCELLED,
    PENDING_PAYMENT
}
