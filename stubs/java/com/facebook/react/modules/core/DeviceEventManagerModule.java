// Stand-in for React Native (not served in a usable form): the event channel from native code
// to the page's script. ReactContext.getJSModule gives an emitter that hands each event to the
// page side (ReactContext.getEmittedEvents).
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter {

        void emit(String eventName, Object data);
    }
}
