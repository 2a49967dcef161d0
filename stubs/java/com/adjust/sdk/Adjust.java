// Stand-in for the Adjust SDK (com.adjust.sdk; not served). Called members only. Nothing is sent:
// each call is recorded (logcat tag "Adjust" and Adjust.getRecords(), which a test or run reads).
package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Adjust {
    private static final String TAG = "Adjust";
    private static final List<String> RECORDS = new ArrayList<>();

    public static void onCreate(AdjustConfig config) {
        record("onCreate appToken=" + config.getAppToken() + " environment=" + config.getEnvironment());
    }

    public static void trackEvent(AdjustEvent event) {
        record("trackEvent " + event.describe());
    }

    /**
     * The device's advertising id: a random id made once per installation and kept in this
     * app's preferences (this machine has no Google Play services). Delivered on the main thread.
     */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            SharedPreferences prefs = app.getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE);
            String id = prefs.getString("gps_adid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("gps_adid", id).apply();
            }
            record("getGoogleAdId " + id);
            onDeviceIdsRead.onGoogleAdIdRead(id);
        });
    }

    private static void record(String line) {
        Log.d(TAG, line);
        synchronized (RECORDS) {
            RECORDS.add(line);
        }
    }

    /** Every call so far, oldest first. */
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
