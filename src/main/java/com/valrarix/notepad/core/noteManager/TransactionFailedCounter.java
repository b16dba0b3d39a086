/*
 * Counts Firestore failures per error code and per id in nested maps. An id is reported over its
 * limit once its count for a code passes 10 for OK or UNAVAILABLE, or 5 for any other code. Counts
 * only grow until clearCounter drops the id under every code.
 */
package com.valrarix.notepad.core.noteManager;

import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.HashMap;
import java.util.Map;


public class TransactionFailedCounter {

    private Map<FirebaseFirestoreException.Code, Map<String, Integer>> map = new HashMap<>();

    public void clearCounter(String folderId) {
        for (Map<String, Integer> m : map.values())
            m.remove(folderId);
    }

    private void count(String id, FirebaseFirestoreException.Code code) {
        // Code
        Map<String, Integer> m;
        // The inner map for a code is created the first time that code is counted.
        if (!map.containsKey(code)) {
            m = new HashMap<>();
            map.put(code, m);
        } else m = map.get(code);

        // Id and counter
        m.put(id, getCount(id, code) + 1);
    }

    private int getCount(String id, FirebaseFirestoreException.Code code) {
        if (isExist(id, code)) {
            return map.get(code).get(id);
        } else {
            return 0;
        }
    }

    private int getLimitFor(FirebaseFirestoreException.Code code) {
        switch (code) {
            case OK:
            case UNAVAILABLE:
                return 10;
            default:
                return 5;
        }
    }

    private boolean isExist(String id, FirebaseFirestoreException.Code code) {
        return map.containsKey(code)
                && map.get(code) != null
                && map.get(code).containsKey(id);
    }

    public boolean isCountExceeded(String id, FirebaseFirestoreException exc) {
        // The comparison is strict: with a limit of 5, the check turns true at the sixth counted
        // failure.
        return getCount(id, exc.getCode()) > getLimitFor(exc.getCode());
    }

    public void count(FirebaseFirestoreException exc, String id) {
        count(id, exc.getCode());
    }
}
