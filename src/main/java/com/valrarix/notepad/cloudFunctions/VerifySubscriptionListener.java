/*
 * Three outcomes of a subscription check: a verified answer, no subscription, or a failed call.
 */
package com.valrarix.notepad.cloudFunctions;

/**
 * Answer of the verifySubscription function.
 */
public interface VerifySubscriptionListener {
    void onSuccess(SubscriptionVerifyAnswer answer);

    void noSubscription();

    void onFailed();
}
