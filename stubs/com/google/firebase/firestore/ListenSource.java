// Stand-in for com.google.firebase.firestore.ListenSource (firebase-firestore).
package com.google.firebase.firestore;

public enum ListenSource {
    DEFAULT, CACHE
}
