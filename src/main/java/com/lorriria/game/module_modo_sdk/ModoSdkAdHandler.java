/*
 * Handler that turns ad event messages into callback calls. Codes 0 to 2 reach the load callback
 * (completed, close, error) and codes 3 and 4 reach the play callback; error and failure get fixed
 * arguments.
 */
package com.lorriria.game.module_modo_sdk;

import android.app.Activity;
import android.os.Message;

final class ModoSdkAdHandler extends ModoSdkHandler {
    final ModoSdkAdEntry.AdLoadCallback loadCallback;
    final ModoSdkAdEntry.AdPlayCallback playCallback;

    ModoSdkAdHandler(Activity activity, ModoSdkAdEntry.AdLoadCallback loadCallback, ModoSdkAdEntry.AdPlayCallback playCallback) {
        super(activity);
        this.loadCallback = loadCallback;
        this.playCallback = playCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // At most one branch can match a given what value; any other code gets only the base class
        // handling.
        if (msg.what == 0) {
            loadCallback.completed();
        }
        if (msg.what == 1) {
            loadCallback.close();
        }
        if (msg.what == 2) {
            loadCallback.error(0, "");
        }
        if (msg.what == 3) {
            playCallback.success();
        }
        if (msg.what == 4) {
            playCallback.failed("", "");
        }
    }
}
