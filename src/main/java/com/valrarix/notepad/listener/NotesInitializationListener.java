package com.valrarix.notepad.listener;

import com.google.firebase.firestore.FirebaseFirestoreException;

public interface NotesInitializationListener {
    void onStart();

    void onAttempt(int attempt);

    void onFinish();

    void onFailed(FirebaseFirestoreException error);

    void onPack(int packSize);
}
