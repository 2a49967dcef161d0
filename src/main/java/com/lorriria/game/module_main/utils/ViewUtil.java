package com.lorriria.game.module_main.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts views on and takes them off the activity's content frame (android.R.id.content).
 */
public class ViewUtil {

    public static boolean isHasAttach(Activity activity, int viewId) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null && content.findViewById(viewId) != null;
    }

    /**
     * The view leaves its current parent first (e.g. the layout it was inflated in). A view without
     * layout params is wrapped and placed at the top centre.
     */
    public static void attach(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        } else {
            content.addView(view);
        }
    }

    public static void detach(Activity activity, View view) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null && view != null && view.getParent() == content) {
            content.removeView(view);
        }
    }
}
