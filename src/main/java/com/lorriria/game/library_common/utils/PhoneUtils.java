/*
 * Small device helpers: dp-to-pixel conversion, SIM and network country codes, and a check for an
 * installed package. Each reads the system on every call and keeps no state.
 */
package com.lorriria.game.library_common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class PhoneUtils {

    public static int dip2px(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value for non-negative inputs: 10 dp
        // at density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * scale + 0.5f);
    }

    public static String getSimCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service and a null code both give "", so callers never see null.
        return manager == null || manager.getSimCountryIso() == null ? "" : manager.getSimCountryIso();
    }

    public static String getNetworkCountryIso(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager == null || manager.getNetworkCountryIso() == null ? "" : manager.getNetworkCountryIso();
    }

    /**
     * True when the package manager knows an installed package of this name.
     */
    public static boolean checkApkExist(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra data; only whether the lookup throws matters.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
