// Stand-in for the Juliang (Ocean Engine) AppLog SDK (com.bytedance.applog; not served). Called
// members only. Nothing is sent: each call is recorded (logcat tag "AppLog" and
// AppLog.getRecords(), which a test or run reads).
package com.bytedance.applog;

public class InitConfig {
    private final String mAid;
    private final String mChannel;

    public InitConfig(String aid, String channel) {
        mAid = aid;
        mChannel = channel;
    }

    String getAid() {
        return mAid;
    }

    String getChannel() {
        return mChannel;
    }
}
