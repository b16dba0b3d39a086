// Stand-in for com.google.firebase.auth.FirebaseAuth (firebase-auth, not served): no user until a sign-in
// screen the user starts (AuthUI / Google sign-in stand-ins) succeeds; the user then stays signed in on
// this install until signOut(). Auth state listeners run on the main looper, as in the real SDK.
package com.google.firebase.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final FirebaseApp app;
    private final Context context;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseAuth(app);
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String[] user = Storage.getInstance(context).getFirebaseUser();
        return user == null ? null : new FirebaseUser(user[0], user[1], user[2]);
    }

    public void signOut() {
        boolean had = getCurrentUser() != null;
        Storage.getInstance(context).clearFirebaseUser();
        if (had) notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        main.post(() -> listener.onAuthStateChanged(this));
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    /** Called by the sign-in screen stand-in once the user has signed in. */
    public void signInLocally(String uid, String email, String displayName) {
        Storage.getInstance(context).saveFirebaseUser(uid, email, displayName);
        notifyListeners();
    }

    private void notifyListeners() {
        for (AuthStateListener l : listeners) main.post(() -> l.onAuthStateChanged(this));
    }
}
