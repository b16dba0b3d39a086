// Stand-in for com.google.firebase.functions.HttpsCallableReference (firebase-functions): the app's
// functions run on its licence server, which can't be had here, so every call fails as unreachable.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /**
     * data is ignored, and the task is already failed when it is returned.
     */
    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(new FirebaseFunctionsException(
                "The server for function " + name + " can't be reached", FirebaseFunctionsException.Code.UNAVAILABLE, null));
    }
}
