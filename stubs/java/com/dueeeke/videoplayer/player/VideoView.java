// Stand-in for DKVideoPlayer's VideoView (com.dueeeke.videoplayer.player; not served under that
// package): a FrameLayout that plays one source through android.media.MediaPlayer on a SurfaceView.
// Only the members ModoVideoView and PlayGameVideoActivity call.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    private static final String TAG = "VideoView";

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    /**
     * There is no STATE_PREPARED, unlike the library's VideoView, which reports it between
     * STATE_PREPARING and STATE_PLAYING. Listeners here see PREPARING followed directly by
     * PLAYING.
     */
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Told every change of the play state (one of the STATE_ constants), on the main thread.
     */
    public interface OnStateChangeListener {
        /**
         * The library's listener also has onPlayerStateChanged for the screen mode; this one
         * carries play states only.
         */
        void onPlayStateChanged(int playState);
    }

    private final List<OnStateChangeListener> mListeners = new ArrayList<>();
    private SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private AssetFileDescriptor mAssetFileDescriptor;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mPlayState = STATE_IDLE;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Video is drawn on a SurfaceView here, whereas the library renders through a TextureView
        // by default.
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * A file path or an http(s) URL.
     */
    public void setUrl(String url) {
        mUrl = url;
        mAssetFileDescriptor = null;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor fd) {
        mAssetFileDescriptor = fd;
        mUrl = null;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mListeners.add(listener);
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    /**
     * Starts playing the source set before, or resumes after pause(). Playback does not wait for
     * the surface: the picture joins when it is ready.
     */
    public void start() {
        if (mPlayState == STATE_PAUSED && mMediaPlayer != null) {
            mMediaPlayer.start();
            setPlayState(STATE_PLAYING);
            return;
        }
        if (mMediaPlayer != null) {
            return;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setPlayState(STATE_PLAYING);
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setPlayState(STATE_PLAYBACK_COMPLETED);
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "onError: " + what + " " + extra);
                setPlayState(STATE_ERROR);
                return true;
            }
        });
        try {
            if (mAssetFileDescriptor != null) {
                mMediaPlayer.setDataSource(mAssetFileDescriptor.getFileDescriptor(),
                        mAssetFileDescriptor.getStartOffset(), mAssetFileDescriptor.getLength());
            } else {
                mMediaPlayer.setDataSource(mUrl);
            }
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
        } catch (Exception e) {
            Log.d(TAG, "start: " + e);
            setPlayState(STATE_ERROR);
        }
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING && mMediaPlayer != null) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        setPlayState(STATE_IDLE);
    }

    /**
     * Applied to the current player and kept for the next one.
     */
    public void setVolume(float v1, float v2) {
        mLeftVolume = v1;
        mRightVolume = v2;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(v1, v2);
        }
    }

    private void setPlayState(int playState) {
        if (mPlayState == playState) {
            return;
        }
        mPlayState = playState;
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
