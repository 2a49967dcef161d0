/*
 * Pushes native results to the React Native JavaScript side as device events. sendMsg picks one of
 * three event names from the map's "event" value, waits one second on a new thread, then emits
 * through sendEventToUi. JavaScript listeners must subscribe to the matching name to receive the
 * payload.
 */
package com.lorriria.game.module_rn.rn;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/*
    js与原生通信的基础类  因为是发送给js 需要设置对应名称去接收
 */
public class NativeToRNModule {
    /**
     * Default channel for any payload that is not a third-party login or bind reply, including a
     * null map or one without an "event" key.
     */
    public static String EVENT_NAME = "callRn";//接收消息的名称
    public static String EVENT_LOGIN_NAME = "callRnLogin";//接收消息的名称
    public static String EVENT_BIND_NAME = "callRnBind";//接收消息的名称

    /**
     * Emits through the RCTDeviceEventEmitter JS module; any exception is printed and swallowed,
     * so callers never see a delivery failure.
     */
    private static void sendEventToUi(final ReactContext reactContext,
                                      final String event,
                                      WritableMap params) {
        try{
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(event, params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void sendMsg(ReactContext reactContext, WritableMap map){
        // Runs off the caller's thread, so sendMsg returns immediately, and the delivery order of
        // two quick calls is not guaranteed.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            String event = EVENT_NAME;
            if (null != map) {
                if (map.hasKey("event")) {
                    String name = map.getString("event");
                    if (!TextUtils.isEmpty(name)) {
                        // Matching is by substring, and login names are checked first: for
                        // example, "requestFbDataResult" goes to callRnLogin and "fbBindDone" goes
                        // to callRnBind.
                        if (name.contains("requestFbData") || name.contains("requestLineData") || name.contains("requestTwitterData") || name.contains("requestWechatData")) {
                            event = EVENT_LOGIN_NAME;
                        } else if (name.contains("fbBind") || name.contains("lineBind") || name.contains("twitterBind") || name.contains("wechatBind")) {
                            event = EVENT_BIND_NAME;
                        }
                    }
                }
            }
            sendEventToUi(reactContext, event, map);
        }).start();
    }
}
