/*
 * Wraps the VideoView so that an exception thrown while setting the player volume is caught
 * instead of propagating; the callbackVolumeError given through setCallbackVolumeError, if any, is
 * told about it.
 */
package com.lorriria.game.module_main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

public class ModoVideoView extends VideoView {
    public interface callbackVolumeError {
        void volumeError();
    }

    private callbackVolumeError mCallbackVolumeError;

    public void setCallbackVolumeError(callbackVolumeError mCallbackVolumeError) {
        this.mCallbackVolumeError = mCallbackVolumeError;
    }

    public ModoVideoView(Context context) {
        super(context);
    }

    public ModoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any Exception from the base call stops here, so callers only learn of it through the
     * callback or the printed stack trace.
     */
    @Override
    public void setVolume(float v1, float v2) {
        try {
            super.setVolume(v1, v2);
        } catch (Exception e) {
            if (mCallbackVolumeError != null) {
                mCallbackVolumeError.volumeError();
            }
            e.printStackTrace();
        }
    }
}
