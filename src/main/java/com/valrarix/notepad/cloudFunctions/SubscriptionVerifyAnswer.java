/*
 * Mutable holder for the answer of the verifySubscription function: a status code, the server's
 * time and the Play subscription record. Each value is filled through its setter or by a
 * deserializer and is read back unchanged.
 */
package com.valrarix.notepad.cloudFunctions;

import com.valrarix.notepad.cloudFunctions.googleApiResponse.GooglePlayApiSubscriptionData;
import com.valrarix.notepad.cloudFunctions.googleApiResponse.ServerTime;

/**
 * A verified subscription: the server's time and the Play Developer API's record of it.
 */
public class SubscriptionVerifyAnswer {
    /**
     * The status code is stored as given; nothing here checks or interprets it, and it stays 0
     * until set.
     */
    private int status;
    /**
     * serverTime and googlePlayApiData stay null until set, so readers must check them before
     * calling getMillis() or their getters.
     */
    private ServerTime serverTime;
    private GooglePlayApiSubscriptionData googlePlayApiData;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ServerTime getServerTime() {
        return serverTime;
    }

    public void setServerTime(ServerTime serverTime) {
        this.serverTime = serverTime;
    }

    public GooglePlayApiSubscriptionData getGooglePlayApiData() {
        return googlePlayApiData;
    }

    public void setGooglePlayApiData(GooglePlayApiSubscriptionData googlePlayApiData) {
        this.googlePlayApiData = googlePlayApiData;
    }
}
