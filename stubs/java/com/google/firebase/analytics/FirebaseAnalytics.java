// Stand-in for Firebase Analytics (com.google.firebase.analytics; not served). Called members
// only. Nothing is sent: each event is recorded (logcat tag "FirebaseAnalytics" and
// FirebaseAnalytics.getRecords(), which a test or run reads).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final List<String> RECORDS = new ArrayList<>();
    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    /**
     * Records the event with its parameters as name {key=value, ...} (keys sorted).
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("logEvent ").append(name).append(" {");
        if (params != null) {
            String separator = "";
            for (String key : new TreeSet<>(params.keySet())) {
                line.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        line.append('}');
        Log.d(TAG, line.toString());
        synchronized (RECORDS) {
            RECORDS.add(line.toString());
        }
    }

    /** Every event so far, oldest first. */
    public static List<String> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    public static void clearRecords() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }
}
