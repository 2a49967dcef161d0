/*
 * Keeps an activity's content child as tall as the visible window area. A layout listener compares
 * the visible window height with the root view's height after each layout pass and sets the
 * child's height to match. The listener holds this helper object, so assistActivity does not need
 * to keep it. The height is only reset when the visible height has changed since the previous
 * pass.
 */
package com.lorriria.game.library_common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Workaround for Android issue 5497: in full-screen mode adjustResize does not shrink the
 * content when the keyboard opens. The content child's height is set to the visible height
 * whenever it changes.
 */
public class Android5497Util {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mLayoutParams;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible height always sets the height.
     */
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new Android5497Util(activity);
    }

    private Android5497Util(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        // If there is no child yet or its params are not FrameLayout params, no listener is
        // registered, so call this after setContentView.
        if (mChildOfContent == null || !(mChildOfContent.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            mLayoutParams = null;
            return;
        }
        mLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect rect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        int usableHeightNow = rect.bottom - rect.top;
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A gap of more than a quarter of the root height is taken to be the keyboard. With
            // root 2000 and visible 1200, the gap is 800, which is over 500, so the height becomes
            // 1200. With visible 1900, the gap is 100, so the full 2000 is kept.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                mLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                mLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
