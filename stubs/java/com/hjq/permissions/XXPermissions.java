// Stand-in for XXPermissions (com.hjq.permissions, not served): a small replacement on Android's
// own runtime permission API. Checks use ContextCompat.checkSelfPermission; a request goes through
// the activity's ActivityResultRegistry (ActivityCompat.requestPermissions underneath), and the
// activity's onRequestPermissionsResult brings the answer back to the OnPermissionCallback.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class XXPermissions {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    /**
     * Whether the app declares it uses scoped storage (only recorded: this replacement always asks
     * for the storage permissions through the runtime dialog).
     */
    private static boolean sScopedStorage;

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static void setScopedStorage(boolean scopedStorage) {
        sScopedStorage = scopedStorage;
    }

    /**
     * True when every given permission is granted.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String permission) {
        if (!mPermissions.contains(permission)) {
            mPermissions.add(permission);
        }
        return this;
    }

    /**
     * Asks for the permissions not yet granted and answers once: onGranted(all, true) when every
     * one is (or already was) granted, otherwise onDenied with the ones denied.
     */
    public void request(final OnPermissionCallback callback) {
        final List<String> requested = new ArrayList<>(mPermissions);
        if (isGranted(mContext, requested.toArray(new String[0]))) {
            callback.onGranted(requested, true);
            return;
        }
        final ComponentActivity activity = findActivity(mContext);
        if (activity == null) {
            throw new IllegalArgumentException("XXPermissions needs an activity to ask for permissions");
        }
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        final String key = "XXPermissions#" + sNextKey.getAndIncrement();
        final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
        launcher.add(registry.register(key, new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    launcher.get(0).unregister();
                    List<String> granted = new ArrayList<>();
                    List<String> denied = new ArrayList<>();
                    boolean never = false;
                    for (String permission : requested) {
                        if (Boolean.TRUE.equals(result.get(permission)) || isGranted(activity, permission)) {
                            granted.add(permission);
                        } else {
                            denied.add(permission);
                            // Denied without the system offering to explain again: asked no more.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                                never = true;
                            }
                        }
                    }
                    if (denied.isEmpty()) {
                        callback.onGranted(granted, true);
                    } else {
                        callback.onDenied(denied, never);
                    }
                }));
        launcher.get(0).launch(requested.toArray(new String[0]));
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) {
                return (ComponentActivity) context;
            }
            if (context instanceof Activity) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
