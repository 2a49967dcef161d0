// Stand-in for the Egret native runtime (not served): the callback type of
// EgretNativeAndroid.setExternalInterface. Called members only.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /**
     * Receives one message the game's script sends under the name it was registered with.
     */
    interface INativeInterface {
        void callback(String message);
    }
}
