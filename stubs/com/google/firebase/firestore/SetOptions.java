// Stand-in for com.google.firebase.firestore.SetOptions (firebase-firestore): set() with merge.
package com.google.firebase.firestore;

import java.util.List;

public final class SetOptions {
    final boolean merge;
    final List<String> fields;

    private SetOptions(boolean merge, List<String> fields) {
        this.merge = merge;
        this.fields = fields;
    }

    public static SetOptions merge() {
        return new SetOptions(true, null);
    }
}
