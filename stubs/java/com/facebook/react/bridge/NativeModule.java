// Stand-in for React Native (not served in a usable form): a native module the page's script
// reaches by its name.
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
