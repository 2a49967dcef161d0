// Stand-in for React Native (not served in a usable form): the context shared by the pages. It
// holds the native modules under their getName() and plays the page side: callNative invokes a
// @ReactMethod as the page's script would, and every event emitted through
// RCTDeviceEventEmitter is kept (channel name + payload JSON) for the page side to read.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReactContext extends ContextWrapper {

    private static final String TAG = "ReactNative";

    /**
     * One event as the page's script receives it.
     */
    public static final class EmittedEvent {
        public final String channel;
        public final String payloadJson;

        EmittedEvent(String channel, String payloadJson) {
            this.channel = channel;
            this.payloadJson = payloadJson;
        }

        @Override
        public String toString() {
            return channel + " " + payloadJson;
        }
    }

    public interface EventListener {
        void onEvent(EmittedEvent event);
    }

    private final Map<String, NativeModule> mNativeModules = new LinkedHashMap<>();
    private final List<EmittedEvent> mEmittedEvents = new ArrayList<>();
    private volatile EventListener mEventListener;

    private final DeviceEventManagerModule.RCTDeviceEventEmitter mEventEmitter =
            new DeviceEventManagerModule.RCTDeviceEventEmitter() {
                @Override
                public void emit(String eventName, Object data) {
                    EmittedEvent event = new EmittedEvent(eventName, toJson(data));
                    Log.d(TAG, "emit " + event);
                    synchronized (mEmittedEvents) {
                        mEmittedEvents.add(event);
                        mEmittedEvents.notifyAll();
                    }
                    EventListener listener = mEventListener;
                    if (listener != null) {
                        listener.onEvent(event);
                    }
                }
            };

    public ReactContext(Context base) {
        super(base);
    }

    public synchronized void registerNativeModules(List<NativeModule> modules) {
        if (modules == null) {
            return;
        }
        for (NativeModule module : modules) {
            mNativeModules.put(module.getName(), module);
        }
    }

    public synchronized NativeModule getNativeModule(String moduleName) {
        return mNativeModules.get(moduleName);
    }

    @SuppressWarnings("unchecked")
    public <T> T getJSModule(Class<T> jsInterface) {
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            return (T) mEventEmitter;
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }

    // ---------------------------------------------------------------------------------------
    // Page side

    /**
     * Calls a @ReactMethod of the module registered as moduleName, as the page's script would.
     * When the method takes one more argument than given and it is a Promise, a Promise that
     * logs its answer is passed. Returns what the method returns.
     */
    public Object callNative(String moduleName, String methodName, Object... args) {
        NativeModule module = getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module " + moduleName);
        }
        Object[] given = args == null ? new Object[0] : args;
        for (Method method : module.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(ReactMethod.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] callArgs;
            if (types.length == given.length) {
                callArgs = given;
            } else if (types.length == given.length + 1 && types[types.length - 1] == Promise.class) {
                callArgs = Arrays.copyOf(given, types.length);
                callArgs[types.length - 1] = new LogPromise(moduleName + "." + methodName);
            } else {
                continue;
            }
            try {
                return method.invoke(module, callArgs);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            }
        }
        throw new IllegalArgumentException("No @ReactMethod " + moduleName + "." + methodName
                + " taking " + given.length + " argument(s)");
    }

    public List<EmittedEvent> getEmittedEvents() {
        synchronized (mEmittedEvents) {
            return new ArrayList<>(mEmittedEvents);
        }
    }

    public void clearEmittedEvents() {
        synchronized (mEmittedEvents) {
            mEmittedEvents.clear();
        }
    }

    /**
     * Waits (real time) until at least count events were emitted or the timeout passes, then
     * returns all events kept so far.
     */
    public List<EmittedEvent> awaitEmittedEvents(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (mEmittedEvents) {
            long left;
            while (mEmittedEvents.size() < count && (left = end - System.currentTimeMillis()) > 0) {
                mEmittedEvents.wait(left);
            }
            return new ArrayList<>(mEmittedEvents);
        }
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    private static String toJson(Object data) {
        if (data instanceof WritableMap || data instanceof WritableArray) {
            return data.toString();
        }
        return WritableMap.toJson(data);
    }

    private static final class LogPromise implements Promise {
        private final String mCall;

        LogPromise(String call) {
            mCall = call;
        }

        @Override
        public void resolve(Object value) {
            Log.d(TAG, mCall + " resolved: " + value);
        }

        @Override
        public void reject(String code, String message) {
            Log.d(TAG, mCall + " rejected: " + code + " " + message);
        }
    }
}
