// Stand-in for React Native (not served in a usable form): a map sent to the page. It holds the
// values in insertion order; toString() gives its JSON.
package com.facebook.react.bridge;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class WritableMap {

    private final LinkedHashMap<String, Object> mValues = new LinkedHashMap<>();

    public synchronized void putString(String key, String value) {
        mValues.put(key, value);
    }

    public synchronized void putInt(String key, int value) {
        mValues.put(key, value);
    }

    public synchronized void putDouble(String key, double value) {
        mValues.put(key, value);
    }

    public synchronized void putMap(String key, WritableMap value) {
        mValues.put(key, value);
    }

    public synchronized void putArray(String key, WritableArray value) {
        mValues.put(key, value);
    }

    public synchronized boolean hasKey(String key) {
        return mValues.containsKey(key);
    }

    public synchronized String getString(String key) {
        Object value = mValues.get(key);
        return value == null ? null : value.toString();
    }

    /**
     * The values as plain Java objects: nested maps become HashMaps and arrays ArrayLists.
     */
    public synchronized HashMap<String, Object> toHashMap() {
        HashMap<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mValues.entrySet()) {
            result.put(entry.getKey(), toPlain(entry.getValue()));
        }
        return result;
    }

    static Object toPlain(Object value) {
        if (value instanceof WritableMap) {
            return ((WritableMap) value).toHashMap();
        }
        if (value instanceof WritableArray) {
            return ((WritableArray) value).toArrayList();
        }
        return value;
    }

    static String toJson(Object plain) {
        return new GsonBuilder().serializeNulls().disableHtmlEscaping().create().toJson(plain);
    }

    @Override
    public String toString() {
        return toJson(toHashMap());
    }
}
