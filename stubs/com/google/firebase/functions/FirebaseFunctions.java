// Stand-in for com.google.firebase.functions.FirebaseFunctions (firebase-functions, not served): callable
// functions whose server can't be had (see HttpsCallableReference).
package com.google.firebase.functions;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
