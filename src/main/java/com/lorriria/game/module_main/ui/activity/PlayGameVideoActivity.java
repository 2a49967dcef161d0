/*
 * open starts the player for a result, and onCreate reads the flags and path back from the intent.
 * setSource picks one source, after which playback either starts or the screen finishes at once.
 * Every way out goes through finishWithResult, which keeps only the first result, and the
 * life-cycle methods pause, resume and release the player around it.
 */
package com.lorriria.game.module_main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;
import com.lorriria.game.module_main.preload.PreloadUtil;
import com.lorriria.game.module_main.widget.ModoVideoView;

import java.io.File;
import java.io.IOException;

/**
 * Plays one game video full screen and finishes with a result code that MainActivity sends to the
 * game as the "status" of modoPlayGameVideo.
 * The source follows the flags left by modoLoadGameVideo: the asset "game" + path first, then the
 * cached copy under the preload folder, then the file on the game domain.
 */
public class PlayGameVideoActivity extends Activity {
    private static final String TAG = "PlayGameVideoActivity";
    /**
     * The request code open passes to startActivityForResult; the caller matches it when the
     * result comes back.
     */
    public static final int REQUEST_CODE = 1;

    /** The video played to its end. */
    public static final int RESULT_PLAY_COMPLETE = 1;
    /** The video could not be found or played. Also what a killed player gives (RESULT_CANCELED). */
    public static final int RESULT_PLAY_FAIL = 0;
    /** The player left with the back key before the end. */
    public static final int RESULT_PLAY_CLOSED = -1;

    private static final String EXTRA_RES_EXISTS = "isResExists";
    private static final String EXTRA_NETWORK_EXISTS = "isNetworkExists";
    private static final String EXTRA_SD_EXISTS = "isSdExists";
    private static final String EXTRA_PATH = "path";

    private ModoVideoView mVideoView;
    /**
     * Held only for the asset source, so that onDestroy can close the descriptor after the player
     * is released.
     */
    private AssetFileDescriptor mAssetFileDescriptor;

    public static void open(Activity activity, boolean isResExists, boolean isNetworkExists, boolean isSdExists, String path) {
        Intent intent = new Intent(activity, PlayGameVideoActivity.class);
        intent.putExtra(EXTRA_RES_EXISTS, isResExists);
        intent.putExtra(EXTRA_NETWORK_EXISTS, isNetworkExists);
        intent.putExtra(EXTRA_SD_EXISTS, isSdExists);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the framework requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVideoView = new ModoVideoView(this);
        mVideoView.setBackgroundColor(Color.BLACK);
        setContentView(mVideoView);
        // Registered before start, so that reaching the end or an error closes the screen with its
        // result code.
        mVideoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    finishWithResult(RESULT_PLAY_COMPLETE);
                } else if (playState == VideoView.STATE_ERROR) {
                    finishWithResult(RESULT_PLAY_FAIL);
                }
            }
        });

        Intent intent = getIntent();
        if (!setSource(intent.getBooleanExtra(EXTRA_RES_EXISTS, false),
                intent.getBooleanExtra(EXTRA_NETWORK_EXISTS, false),
                intent.getBooleanExtra(EXTRA_SD_EXISTS, false),
                intent.getStringExtra(EXTRA_PATH))) {
            // Returns right away, so start is never called without a source.
            finishWithResult(RESULT_PLAY_FAIL);
            return;
        }
        mVideoView.start();
    }

    /**
     * Returns false when no source the flags allow is there.
     */
    private boolean setSource(boolean isResExists, boolean isNetworkExists, boolean isSdExists, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // When isResExists is set, the asset is the only source tried; if it cannot be opened
        // there is no fallback to the cache or the network. A path of "/v/intro.mp4" opens the
        // asset "game/v/intro.mp4", so path is expected to begin with a slash.
        if (isResExists) {
            try {
                mAssetFileDescriptor = getAssets().openFd("game" + path);
                mVideoView.setAssetFileDescriptor(mAssetFileDescriptor);
                Log.d(TAG, "play asset: game" + path);
                return true;
            } catch (IOException e) {
                Log.d(TAG, "asset not playable: game" + path + " " + e);
                return false;
            }
        }
        // Without a game domain, neither the cached location nor the network location can be
        // built.
        String gameDomain = MainActivity.mGameDomain;
        if (TextUtils.isEmpty(gameDomain)) {
            return false;
        }
        // Same place as MainActivity.downloadVideoFile caches it.
        File cached = new File(PreloadUtil.getPreloadPath(this) + gameDomain.replace("://", "/") + path);
        if (isSdExists && cached.exists()) {
            mVideoView.setUrl(cached.getAbsolutePath());
            Log.d(TAG, "play cached: " + cached);
            return true;
        }
        if (isNetworkExists) {
            mVideoView.setUrl(gameDomain + path);
            Log.d(TAG, "play network: " + gameDomain + path);
            return true;
        }
        return false;
    }

    private void finishWithResult(int resultCode) {
        // Guards against a second result, for example a back press while an error is already
        // closing the screen; the first code set wins.
        if (isFinishing()) {
            return;
        }
        Log.d(TAG, "finishWithResult: " + resultCode);
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(RESULT_PLAY_CLOSED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paused when the screen is left. onResume restarts only from the paused state, so a
        // completed or failed player is not started again.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            mVideoView.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released before the asset descriptor it reads from is closed.
        mVideoView.release();
        if (mAssetFileDescriptor != null) {
            try {
                mAssetFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
