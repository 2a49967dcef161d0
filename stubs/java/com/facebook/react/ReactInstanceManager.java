// Stand-in for React Native (not served in a usable form): builds one ReactContext from the
// host's packages (so native modules exist under their getName()) and keeps the root views
// (pages) that are started, newest last.
package com.facebook.react;

import android.content.Context;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Context mApplicationContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;
    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        mApplicationContext = applicationContext;
        mPackages = packages == null ? new ArrayList<ReactPackage>() : new ArrayList<>(packages);
    }

    /**
     * The context is created on first use from every package's native modules.
     */
    public synchronized ReactContext getCurrentReactContext() {
        if (mCurrentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(mApplicationContext);
            for (ReactPackage reactPackage : mPackages) {
                context.registerNativeModules(reactPackage.createNativeModules(context));
            }
            mCurrentReactContext = context;
        }
        return mCurrentReactContext;
    }

    public synchronized void attachRootView(ReactRootView rootView) {
        getCurrentReactContext();
        if (!mAttachedRootViews.contains(rootView)) {
            mAttachedRootViews.add(rootView);
        }
    }

    public synchronized void detachRootView(ReactRootView rootView) {
        mAttachedRootViews.remove(rootView);
    }

    /**
     * Pages whose root view is started and not yet unmounted, oldest first.
     */
    public synchronized List<ReactRootView> getAttachedRootViews() {
        return new ArrayList<>(mAttachedRootViews);
    }
}
