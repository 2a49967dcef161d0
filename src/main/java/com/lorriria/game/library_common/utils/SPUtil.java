package com.lorriria.game.library_common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences. Missing keys read as "" and false, so callers may call equals on the
 * result.
 */
public class SPUtil {

    private static final String SP_NAME = "modo_sp";

    private static SPUtil sInstance;

    private final Context mAppContext;
    private final SharedPreferences mSharedPreferences;

    private SPUtil(Context context) {
        mAppContext = context.getApplicationContext();
        mSharedPreferences = mAppContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application: a new application (a new process, or a new test run in the
     * same JVM) gets its own preferences instead of the previous application's.
     */
    public static synchronized SPUtil getInstance(Context context) {
        if (sInstance == null || sInstance.mAppContext != context.getApplicationContext()) {
            sInstance = new SPUtil(context);
        }
        return sInstance;
    }

    /**
     * The instance made by an earlier getInstance(Context), or null before any.
     */
    static synchronized SPUtil getInstance() {
        return sInstance;
    }

    public String getString(String key) {
        return mSharedPreferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }
}
