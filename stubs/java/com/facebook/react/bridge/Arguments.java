// Stand-in for React Native (not served in a usable form): factory of the maps and arrays sent
// to the page.
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableMap();
    }

    public static WritableArray createArray() {
        return new WritableArray();
    }
}
