/*
 * Wraps Firebase Analytics: init obtains the shared instance once at start-up, and logEvent
 * fetches it again by context to send a named event with its optional parameter bundle.
 */
package com.lorriria.game.module_report.firebase;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase Analytics reports.
 */
public class ModoFirebaseUtil {

    public static void init(Application application) {
        FirebaseAnalytics.getInstance(application);
    }

    /**
     * @param params may be null
     */
    public static void logEvent(Context context, String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
