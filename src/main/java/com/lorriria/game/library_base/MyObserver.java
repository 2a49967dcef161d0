package com.lorriria.game.library_base;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Logs the lifecycle events of the page it is added to (BaseActivity's own registry).
 */
public class MyObserver implements LifecycleEventObserver {

    private static final String TAG = "MyObserver";

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        Log.d(TAG, source.getClass().getSimpleName() + ": " + event);
    }
}
