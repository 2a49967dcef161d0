// Stand-in for the ReYun Tracking SDK (com.reyun.tracking.sdk; not served). Called members only.
// Nothing is sent: each call is recorded (logcat tag "Tracking" and Tracking.getRecords(), which a
// test or run reads).
package com.reyun.tracking.sdk;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Tracking {
    private static final String TAG = "Tracking";
    private static final List<String> RECORDS = new ArrayList<>();

    public static void initWithKeyAndChannelId(Application context, String appKey, String channelId) {
        record("init appKey=" + appKey + " channelId=" + channelId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        record("register accountId=" + accountId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        record("login accountId=" + accountId);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
        record("payment transactionId=" + transactionId + " paymentType=" + paymentType
                + " currencyType=" + currencyType + " currencyAmount=" + currencyAmount);
    }

    public static void setEvent(String eventName, Map<String, Object> extra) {
        record("event " + eventName + " " + (extra == null ? "{}" : new TreeMap<>(extra).toString()));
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
