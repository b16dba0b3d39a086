/*
 * Handles incoming push messages. It acts only when a user is signed in and the payload's userId
 * matches Tools.getUserId(). For a premium user it gets the NoteManager2 instance and calls
 * subscribeFirestoreUpdates on the FolderManager for that user; other users only get a log line.
 * New tokens are logged and not stored anywhere.
 */
package com.valrarix.notepad.fcm;

import android.util.Log;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

public class FirebaseMessagingService  extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "NotepadMessaging";

    @Override
    public void onNewToken(String s) {
        Log.d(TAG, "Refreshed token: " + s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessage received :: " + remoteMessage.toString());

        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
            // getData() builds the payload map from the message extras on first access
            String userId = new HashMap<>(remoteMessage.getData()).get("userId");
            // A payload without a userId key yields null and is ignored, as is a message for
            // another account. The null check comes first so equals is never called on null.
            if (userId != null && userId.equals(Tools.getUserId())) {
                UserManager userManager = UserManager.getInstance(getApplication());
                // The premium flag is read from the UserManager singleton's user at the moment the
                // message arrives, so the same message can act or not depending on the account
                // state.
                if (userManager.user.isPremium()) {
                    Log.d(TAG, "Set alarm frin FCM");
                    NoteManager2.getInstance(this);
                    FolderManager.getInstance(this, userManager.user.getUserId()).subscribeFirestoreUpdates();
                } else {
                    Log.d(TAG, "FCM NO ALARM FOR FREE");
                }
            }
        }
    }
}
