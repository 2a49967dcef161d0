package com.lorriria.game.module_report.juliang;

import android.content.Context;

import com.lorriria.game.module_report.ModoReportSDK;

/**
 * The Juliang distribution channel of this build: the manifest meta-data JL_CHANNEL, or "" when
 * the build has none.
 */
public class ModoJLChannel {

    public static String getChannel(Context context) {
        return ModoReportSDK.getMetaData(context, "JL_CHANNEL");
    }
}
