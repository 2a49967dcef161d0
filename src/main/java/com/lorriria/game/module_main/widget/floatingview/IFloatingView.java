/*
 * Fluent contract for handling an EnFloatingView: each configuring method returns FloatingView so
 * calls can be chained, and attach and detach take either an Activity or a FrameLayout as the
 * container.
 */
package com.lorriria.game.module_main.widget.floatingview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public interface IFloatingView {
    /**
     * View
     */
    EnFloatingView getView();

    /**
     * 图标
     */
    FloatingView icon(int resId);

    FloatingView layoutParams(ViewGroup.LayoutParams params);

    FloatingView listener(MagnetViewListener magnetViewListener);

    FloatingView attach(Activity activity);

    FloatingView attach(FrameLayout viewGroup);

    FloatingView detach(Activity activity);

    FloatingView detach(FrameLayout viewGroup);

    FloatingView add();

    FloatingView remove();

}
