/*
 * Starts the login and report parts of the SDK from an Application. It also hands a configuration
 * object to a new ModoSdkEntry instance.
 */
package com.lorriria.game.module_modo_sdk;

import android.app.Application;

public class ModoSdk {

    /**
     * 初始化sdk
     */
    public static void initialize(Application context) {
        initLoginSdk(context);
        // Report setup reads mModoSdkConfiguration to decide whether to register any report
        // module.
        initReportSdk(context);

    }

    private static void initLoginSdk(Application context) {
        ModoSdkLoginEntry.init(context.getApplicationContext());
    }

    private static void initReportSdk(Application context) {
        ModoSdkReportEntry.init(context);
    }

    /**
     * 初始化sdk配置
     */
    public static void setConfiguration(ModoSdkConfiguration configuration) {
        new ModoSdkEntry().setSdkConfiguration(configuration);
    }

}
