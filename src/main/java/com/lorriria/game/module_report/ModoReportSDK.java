package com.lorriria.game.module_report;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lorriria.game.module_report.adjust.ModoAdjustUtil;
import com.lorriria.game.module_report.firebase.ModoFirebaseUtil;
import com.lorriria.game.module_report.juliang.ModoJLUtil;
import com.lorriria.game.module_report.reyun.ModoReYunUtil;

/**
 * Start-up of the report modules. ModoSdkReportEntry.init calls Register once per configured
 * module name. The platforms' app keys come from the manifest's application meta-data (see each
 * util); a missing key is passed on as "".
 */
public class ModoReportSDK {
    private static final String TAG = "ModoReportSDK";

    public static void Register(Application application, String moduleName) {
        switch (moduleName) {
            case "platform_adjust":
                ModoAdjustUtil.init(application);
                break;
            case "platform_firebase":
                ModoFirebaseUtil.init(application);
                break;
            case "platform_reyun":
                ModoReYunUtil.init(application);
                break;
            case "platform_juliang":
                ModoJLUtil.init(application);
                break;
            default:
                Log.d(TAG, "Register: unknown report module " + moduleName);
                return;
        }
        Log.d(TAG, "Register: " + moduleName);
    }

    /**
     * An application meta-data value from the manifest as text, or "" when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
