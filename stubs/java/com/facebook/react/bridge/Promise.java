// Stand-in for React Native (not served in a usable form): the answer channel of a native method
// call back to the page's script.
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(String code, String message);
}
