// Stand-in for React Native (not served in a usable form): marker type for the view managers a
// ReactPackage may list; this stand-in renders no native views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
