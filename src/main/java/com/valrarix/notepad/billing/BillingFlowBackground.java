/*
 * Runs billing runnables on a five-thread pool and keeps a set of tokens whose runnable is under
 * way, so the same token is not started twice. execute adds the token and registers for
 * BillingFlowEvent. A DONE or FAILED event, delivered on the main thread, removes its token and
 * unregisters this object.
 */
package com.valrarix.notepad.billing;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class BillingFlowBackground {

    private static final String TAG = "BillingFlowBackground";

    private Set<String> tokens = new HashSet<>();
    private final ExecutorService mService;

    private static BillingFlowBackground INSTANCE = null;

    /**
     * Creates the shared instance lazily, locking on BillingClientLifecycle.class for the
     * check-and-create.
     */
    public static BillingFlowBackground getInstance() {
        if (INSTANCE == null) {
            synchronized(BillingClientLifecycle.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BillingFlowBackground();
                }
            }
        }
        return INSTANCE;
    }

    public BillingFlowBackground() {
        // Create thread pool with a few threads.
        mService = new ScheduledThreadPoolExecutor(5);
    }

    public void execute(String token, Runnable runnable) {
        // A token already in the set is ignored until a DONE or FAILED event for that token
        // removes it.
        if (tokens.contains(token)) {
            Log.d(TAG, "This token currently running");
            return;
        }

        Log.d(TAG, "Start runnable!");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tokens.add(token);
        mService.execute(runnable);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillingFlowEvent event) {
        Log.d(TAG, "Trigger Billing Flow Event");
        if (event.getStage() == BillingFlowStage.STAGE_BILLING_FLOW_DONE || event.getStage() == BillingFlowStage.STAGE_BILLING_FLOW_FAILED) {
            tokens.remove(event.getToken());
            // Unregisters after any single terminal event, so later events reach this object only
            // after the next execute registers it again.
            EventBus.getDefault().unregister(this);
        }
    }
}
