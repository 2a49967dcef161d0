// Stand-in for the Egret native runtime (not served): it keeps the configuration, records the
// game URL it is started on, gives a plain FrameLayout as the game view, keeps the native
// callbacks registered by name and the messages sent to the game. Instead of a script engine it
// has a small game side: gameCall delivers a message as the game's script would, n2jMessages reads
// what the app sent under "N2J", last() finds the runtime the app created most recently.
package org.egret.egretnativeandroid;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    private static final String TAG = "EgretNativeAndroid";

    private static EgretNativeAndroid sLast;

    /**
     * Settings the app fills in before initialize.
     */
    public static class Config {
        public boolean useCutout;
        public boolean immersiveMode;
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public long loadingTimeout;
        public String preloadPath;
    }

    public Config config = new Config();

    private final FrameLayout mRootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> mInterfaces = new HashMap<>();
    private final List<String> mN2jMessages = new ArrayList<>();
    private String mUrl;
    private boolean mPaused;
    private boolean mExited;

    public EgretNativeAndroid(Activity activity) {
        mRootFrameLayout = new FrameLayout(activity);
        sLast = this;
    }

    /**
     * The runtime created last, or null before the app created one.
     */
    public static EgretNativeAndroid last() {
        return sLast;
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    /**
     * Starts the game on url: the URL is kept and the runtime counts as running.
     */
    public boolean initialize(String url) {
        Log.d(TAG, "initialize: " + url + " preloadPath=" + config.preloadPath);
        mUrl = url;
        mExited = false;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return mRootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        mInterfaces.put(name, callback);
    }

    /**
     * Hands a message to the game. The game side keeps the N2J ones, in order.
     */
    public void callExternalInterface(String name, String message) {
        Log.d(TAG, "callExternalInterface: " + name + " " + message);
        if ("N2J".equals(name)) {
            synchronized (mN2jMessages) {
                mN2jMessages.add(message);
            }
        }
    }

    public void onPause() {
        mPaused = true;
    }

    public void onResume() {
        mPaused = false;
    }

    /**
     * Stops the game and takes its view off the screen.
     */
    public void exitGame() {
        mExited = true;
        if (mRootFrameLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootFrameLayout.getParent()).removeView(mRootFrameLayout);
        }
    }

    // ---- game side: what the game's script does ----

    /**
     * Sends message under name (J2N, @onError, @onJSError, LOG, @onState) as the game's script
     * would. Returns false when the app registered nothing under that name.
     */
    public boolean gameCall(String name, String message) {
        INativePlayer.INativeInterface callback = mInterfaces.get(name);
        if (callback == null) {
            Log.d(TAG, "gameCall: nothing registered for " + name);
            return false;
        }
        callback.callback(message);
        return true;
    }

    /**
     * The N2J messages sent to the game so far, oldest first.
     */
    public List<String> n2jMessages() {
        synchronized (mN2jMessages) {
            return new ArrayList<>(mN2jMessages);
        }
    }

    /**
     * The URL the game was started on, or null before initialize.
     */
    public String getUrl() {
        return mUrl;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isExited() {
        return mExited;
    }
}
