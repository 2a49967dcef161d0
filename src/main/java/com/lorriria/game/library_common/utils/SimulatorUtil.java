/*
 * Returns true as soon as any one of the Build field checks matches; a device reads false only
 * when none of them match.
 */
package com.lorriria.game.library_common.utils;

import android.content.Context;
import android.os.Build;

/**
 * Guesses whether the app runs in an emulator, from the build fields emulators are known to set.
 */
public class SimulatorUtil {

    /**
     * String.valueOf turns a null Build field into "null", so no check can throw. The equals
     * checks call equals on the literal for the same reason.
     */
    public static boolean isSimulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic")
                || fingerprint.contains("emulator")
                || fingerprint.contains("vbox")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || String.valueOf(Build.PRODUCT).startsWith("sdk_");
    }
}
