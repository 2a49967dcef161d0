// Stand-in for React Native (not served in a usable form): the application that owns the
// ReactNativeHost.
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
