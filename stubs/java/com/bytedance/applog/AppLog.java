// Stand-in for the Juliang (Ocean Engine) AppLog SDK (com.bytedance.applog; not served). Called
// members only. Nothing is sent: each call is recorded (logcat tag "AppLog" and
// AppLog.getRecords(), which a test or run reads).
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final String TAG = "AppLog";
    private static final List<String> RECORDS = new ArrayList<>();

    public static void init(Context context, InitConfig config) {
        record("init aid=" + config.getAid() + " channel=" + config.getChannel());
    }

    public static void setUserUniqueID(String id) {
        record("setUserUniqueID " + id);
    }

    public static void onEventV3(String event, JSONObject params) {
        record("onEventV3 " + event + " " + (params == null ? "{}" : params.toString()));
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
