// Stand-in for com.google.firebase.firestore.Source (firebase-firestore).
package com.google.firebase.firestore;

public enum Source {
    DEFAULT, SERVER, CACHE
}
