/*
 * Read-only holder with no setters and no constructor that takes arguments, so its private fields
 * can only be filled through reflection. Otherwise every field keeps its Java default (null, false
 * or 0).
 */
package com.valrarix.notepad.cloudFunctions.googleApiResponse;

/**
 * The fields of the Play Developer API's subscription purchase that the app keeps.
 */
public class GooglePlayApiSubscriptionData {
    private String orderId;
    private boolean autoRenewing;
    private long startTimeMillis;
    private long expiryTimeMillis;
    /**
     * acknowledgementState is kept as received; this class gives its int values no meaning.
     */
    private int acknowledgementState;

    public String getOrderId() {
        return orderId;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public int getAcknowledgementState() {
        return acknowledgementState;
    }
}
