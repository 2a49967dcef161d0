// Stand-in for the Adjust SDK (com.adjust.sdk; not served). Called members only. Nothing is sent:
// each call is recorded (logcat tag "Adjust" and Adjust.getRecords(), which a test or run reads).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    private final Context mContext;
    private final String mAppToken;
    private final String mEnvironment;

    public AdjustConfig(Context context, String appToken, String environment) {
        mContext = context;
        mAppToken = appToken;
        mEnvironment = environment;
    }

    String getAppToken() {
        return mAppToken;
    }

    String getEnvironment() {
        return mEnvironment;
    }
}
