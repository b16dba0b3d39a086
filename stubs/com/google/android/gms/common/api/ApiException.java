// Stand-in for com.google.android.gms.common.api.ApiException (play-services-base): a failed call's
// Status.
package com.google.android.gms.common.api;

/**
 * Lacks getStatus and getStatusCode.
 */
public class ApiException extends Exception {

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + (status.getStatusMessage() != null ? status.getStatusMessage() : ""));
    }
}
