/*
 * All state sits in the single instance returned by get(). The configured icon, layout params and
 * listener are stored, and applied at once to a live view or later when create builds one. mAdded
 * records that the ball is wanted and mContainer holds the current container. attach creates the
 * view late when add ran while no container was known.
 */
package com.lorriria.game.module_main.widget.floatingview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorriria.game.module_main.R;

import java.lang.ref.WeakReference;

/**
 * The one floating ball of the app. add() asks for the ball; it is created in the current
 * container (the last attached activity's content), or in the next one attached. attach/detach
 * move it between containers; remove() takes it away for good.
 */
public class FloatingView implements IFloatingView {
    private static final String TAG = "FloatingView";
    /**
     * volatile lets the double-checked lock in get publish a fully built instance to other
     * threads.
     */
    private static volatile FloatingView mInstance;

    private EnFloatingView mEnFloatingView;
    /**
     * Held weakly, so the singleton does not keep a finished activity's layout in memory;
     * getContainer then gives null.
     */
    private WeakReference<FrameLayout> mContainer;
    /**
     * Set by add and cleared by remove; attach creates the view only while it is true.
     */
    private boolean mAdded;
    private int mIconRes = R.drawable.floatview;
    /**
     * When null, create uses defaultLayoutParams.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private MagnetViewListener mMagnetViewListener;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    @Override
    public EnFloatingView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView icon(int resId) {
        mIconRes = resId;
        if (mEnFloatingView != null) {
            mEnFloatingView.setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingView attach(Activity activity) {
        // Assumes the activity's content view is a FrameLayout, as the cast requires.
        return attach((FrameLayout) activity.findViewById(android.R.id.content));
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        if (container == null) {
            return this;
        }
        mContainer = new WeakReference<>(container);
        if (mAdded && mEnFloatingView == null) {
            create(container.getContext());
        }
        // A view may have only one parent, so it leaves its old container before addView. A view
        // that is already in this container is left alone.
        if (mEnFloatingView != null && mEnFloatingView.getParent() != container) {
            if (mEnFloatingView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
            }
            container.addView(mEnFloatingView);
            Log.d(TAG, "attach");
        }
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        return detach((FrameLayout) activity.findViewById(android.R.id.content));
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // Only removes the ball from the container that holds it. The remembered container is
        // cleared only when it is this one, so detaching a stale activity does not drop the
        // current container.
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
            Log.d(TAG, "detach");
        }
        if (getContainer() == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingView add() {
        // Without a container, this only records the wish, and the next attach builds the view.
        // When the view already exists nothing else happens, even if it is detached.
        mAdded = true;
        FrameLayout container = getContainer();
        if (mEnFloatingView == null && container != null) {
            create(container.getContext());
            container.addView(mEnFloatingView);
        }
        return this;
    }

    @Override
    public FloatingView remove() {
        mAdded = false;
        if (mEnFloatingView != null) {
            EnFloatingView view = mEnFloatingView;
            // The field is cleared first, so that add can build a fresh view afterwards; the
            // listener's onRemove then hears about the old view.
            mEnFloatingView = null;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.onRemove();
        }
        return this;
    }

    private void create(Context context) {
        // The application context lets the ball outlive the activity it was first shown in.
        mEnFloatingView = new EnFloatingView(context.getApplicationContext());
        mEnFloatingView.setIconImage(mIconRes);
        mEnFloatingView.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultLayoutParams(context));
        mEnFloatingView.setMagnetViewListener(mMagnetViewListener);
    }

    private FrameLayout.LayoutParams defaultLayoutParams(Context context) {
        // Starts at the left edge, a little above the middle.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
        // With CENTER_VERTICAL, FrameLayout moves the child up by its bottom margin, which at
        // density 3 is 240 px above the centre.
        params.bottomMargin = (int) (80 * context.getResources().getDisplayMetrics().density);
        return params;
    }

    private FrameLayout getContainer() {
        // Null before any attach, after detach of the current container, or once the weakly held
        // container has been collected.
        return mContainer == null ? null : mContainer.get();
    }
}
