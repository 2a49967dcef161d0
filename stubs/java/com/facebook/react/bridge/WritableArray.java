// Stand-in for React Native (not served in a usable form): an array sent to the page. It holds
// the values in order; toString() gives its JSON.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableArray {

    private final ArrayList<Object> mValues = new ArrayList<>();

    public synchronized void pushMap(WritableMap value) {
        mValues.add(value);
    }

    /**
     * The values as plain Java objects: nested maps become HashMaps and arrays ArrayLists.
     */
    public synchronized ArrayList<Object> toArrayList() {
        ArrayList<Object> result = new ArrayList<>();
        for (Object value : mValues) {
            result.add(WritableMap.toPlain(value));
        }
        return result;
    }

    @Override
    public String toString() {
        return WritableMap.toJson(toArrayList());
    }
}
