// Stand-in for the Adjust SDK (com.adjust.sdk; not served). Called members only. Nothing is sent:
// each call is recorded (logcat tag "Adjust" and Adjust.getRecords(), which a test or run reads).
package com.adjust.sdk;

public interface OnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
