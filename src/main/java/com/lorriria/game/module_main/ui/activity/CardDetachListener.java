package com.lorriria.game.module_main.ui.activity;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import com.lorriria.game.module_main.utils.ViewUtil;

/**
 * Removes the guide card from the activity once its slide-out animation ends.
 */
class CardDetachListener implements Animation.AnimationListener {

    final MainActivity activity;
    final View cardView;

    CardDetachListener(MainActivity activity, View cardView) {
        this.activity = activity;
        this.cardView = cardView;
    }

    @Override
    public void onAnimationStart(final Animation animation) {

    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The detach is posted so the view leaves after the current animation callback and draw
        // pass have finished.
        new Handler().post(() -> ViewUtil.detach(activity, cardView));
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {

    }
}
