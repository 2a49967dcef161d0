package com.lorriria.game.module_modo_sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * Delivers module callbacks on the activity's main thread. GlobalCallbackMethodInterceptor sends
 * the messages; subclasses map message codes to the app's callbacks.
 */
public class ModoSdkHandler extends Handler {

    public ModoSdkHandler(Activity activity) {
        super(activity.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
