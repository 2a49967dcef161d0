package com.lorriria.game.module_report.adjust;

/**
 * Receives the Google advertising id. ModoSdkReportEntry passes a proxy of it (see
 * GlobalCallbackMethodInterceptor, "ReportModuleName").
 */
public interface OnDeviceListener {
    void onGoogleAdIdRead(String googleAdId);
}
