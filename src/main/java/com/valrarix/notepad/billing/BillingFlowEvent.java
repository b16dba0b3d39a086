/*
 * Immutable value that pairs a BillingFlowStage with a purchase token. Both fields are set once in
 * the constructor and are only read after that.
 */
package com.valrarix.notepad.billing;

/**
 * A purchase reached a stage; token is the purchase token (null or empty when there is none).
 */
public class BillingFlowEvent {
    private final BillingFlowStage stage;
    private final String token;

    public BillingFlowEvent(BillingFlowStage stage, String token) {
        this.stage = stage;
        this.token = token;
    }

    public BillingFlowStage getStage() {
        return stage;
    }

    public String getToken() {
        return token;
    }
}
