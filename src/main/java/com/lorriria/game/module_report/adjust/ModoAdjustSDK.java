package com.lorriria.game.module_report.adjust;

import android.content.Context;

import com.adjust.sdk.Adjust;

/**
 * Device ids through Adjust.
 */
public class ModoAdjustSDK {

    /**
     * Reads the Google advertising id; it arrives later on the main thread.
     */
    public static void getGoogleAdId(Context context, OnDeviceListener listener) {
        Adjust.getGoogleAdId(context, googleAdId -> listener.onGoogleAdIdRead(googleAdId));
    }
}
