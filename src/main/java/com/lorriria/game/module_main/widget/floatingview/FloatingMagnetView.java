package com.lorriria.game.module_main.widget.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A view the player can drag around its parent. On release it slides to the nearer of the left
 * and right edges; a touch that moves less than the touch slop is a click.
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Gap kept between the view and the edge it settles at, in dp.
     */
    private static final int MARGIN_EDGE_DP = 8;
    private static final int MOVE_TO_EDGE_DURATION = 300;

    private MagnetViewListener mMagnetViewListener;
    private final int mTouchSlop;
    private final int mMarginEdge;
    private float mDownRawX;
    private float mDownRawY;
    private float mDownX;
    private float mDownY;
    private boolean mIsDragging;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginEdge = (int) (MARGIN_EDGE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children (the icon) never take the touch away from the drag.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mIsDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    setX(clamp(mDownX + dx, 0, parentWidth() - getWidth()));
                    setY(clamp(mDownY + dy, 0, parentHeight() - getHeight()));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    moveToEdge();
                } else if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    moveToEdge();
                }
                mIsDragging = false;
                break;
        }
        return true;
    }

    /**
     * Slides to the left edge when the view's centre is in the left half of its parent, otherwise
     * to the right edge.
     */
    public void moveToEdge() {
        int parentWidth = parentWidth();
        if (parentWidth <= 0) {
            return;
        }
        boolean nearLeft = getX() + getWidth() / 2f < parentWidth / 2f;
        float destX = nearLeft ? mMarginEdge : parentWidth - getWidth() - mMarginEdge;
        animate().x(destX).setDuration(MOVE_TO_EDGE_DURATION).start();
    }

    /**
     * Tells the listener this view has been removed.
     */
    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
    }

    private int parentWidth() {
        return getParent() instanceof View ? ((View) getParent()).getWidth() : 0;
    }

    private int parentHeight() {
        return getParent() instanceof View ? ((View) getParent()).getHeight() : 0;
    }

    private static float clamp(float value, float min, float max) {
        if (max < min) {
            return min;
        }
        return Math.max(min, Math.min(max, value));
    }
}
