/*
 * Reads device facts for reporting: ids, network type, OS version, brand and model, memory, CPU
 * ABI and screen size. Each call reads the system fresh. The one exception is the fallback device
 * id, which is kept in the app preferences through SPUtil and stays the same across calls once
 * written.
 */
package com.lorriria.game.library_common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Device facts sent with requests and to the game.
 */
public class DeviceUtil {

    /**
     * The Android id; when the system has none, a random id made once and kept in the app
     * preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // This uses the Context-taking getInstance, so it also creates the SPUtil instance that
        // other code reads through getInstance().
        SPUtil spUtil = SPUtil.getInstance(context);
        id = spUtil.getString("deviceId");
        if (TextUtils.isEmpty(id)) {
            // The stored id is 32 lowercase hex characters, because the UUID's dashes are removed
            // before it is stored.
            id = UUID.randomUUID().toString().replace("-", "");
            spUtil.putString("deviceId", id);
        }
        return id;
    }

    /**
     * "WIFI", "MOBILE", another connection type name, or "NONE".
     */
    public static String getDeviceNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network and a network that is still connecting all read as
        // NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // The type name is upper-cased, so "mobile" comes out as MOBILE.
        return info.getTypeName() == null ? "NONE" : info.getTypeName().toUpperCase();
    }

    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /**
     * Total memory in MB, for example "3712MB".
     */
    public static String getDeviceRam(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // totalMem is in bytes, and integer division by 1048576 rounds down, so 3892314112 bytes
        // gives "3712MB".
        return (info.totalMem / (1024 * 1024)) + "MB";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getDeviceCpu() {
        // The first supported ABI is the preferred one; the hardware name is used when the list is
        // empty.
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.HARDWARE;
    }

    public static int deviceHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int deviceWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
