/*
 * Keeps one non-cancelable progress dialog per activity in a weak map. Repeated showLoading calls
 * reuse and reshow the same dialog, and dismiss drops the entry; an activity that is garbage
 * collected loses its entry with it.
 */
package com.lorriria.game.module_rn.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A simple progress dialog per activity.
 */
public class LoadingUtil {

    private static final Map<Activity, ProgressDialog> sDialogs = new WeakHashMap<>();

    public static void showLoading(Activity activity) {
        // A null or finishing activity can no longer show a window, so nothing is created for it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = sDialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            sDialogs.put(activity, dialog);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismiss(Activity activity) {
        // Removing the entry, rather than only hiding the dialog, makes the next showLoading build
        // a fresh dialog.
        ProgressDialog dialog = sDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
