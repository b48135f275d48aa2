package com.google.firebase.appindexing;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app index, which no registry here serves. It keeps each page record under its
 * address (a later one for the same address replaces it) and logs what it takes under "AppIndex".
 */
public class FirebaseAppIndex {
    private static final FirebaseAppIndex INSTANCE = new FirebaseAppIndex();
    private final Map<String, Indexable> records = new HashMap<>();

    /** The one index. */
    public static FirebaseAppIndex getInstance() {
        return INSTANCE;
    }

    /** Stores a page record under its address. */
    public void update(Indexable record) {
        records.put(record.url, record);
        Log.i("AppIndex", record.toString());
    }
}
