package com.lorriria.game.module_main.obb;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorriria.game.module_main.preload.DownloadUtil;
import com.lorriria.game.module_main.utils.StringUtil;

import java.io.File;

/**
 * The game's expansion file (OBB) step, run before the game's resources are chosen.
 *
 * With no sub-pack the step completes at once with an empty path. With one, the expansion file
 * named after the sub-pack URL is looked for in the app's OBB folder (a folder "obb" in its
 * internal files while shared storage is missing) and downloaded there when missing; it is then
 * mounted through StorageManager. Where the system cannot mount it (not an OBB container, no
 * storage service, or no answer within MOUNT_WAIT_MS), the file's own folder is used as the path
 * instead.
 */
public class ObbManager {

    private static final String TAG = "ObbManager";
    private static final long MOUNT_WAIT_MS = 3000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mMountDone;

    /**
     * @param hasWritePerm not needed: the app's OBB folder needs no storage permission
     * @param url          the game URL, logged only
     * @param subPack      the expansion file's URL, or null/empty when the game has none
     */
    public void init(final Activity activity, boolean hasWritePerm, String url, String subPack,
                     final IObbListener listener) {
        Log.d(TAG, "init: url=" + url + " subPack=" + subPack);
        if (TextUtils.isEmpty(subPack)) {
            listener.onComplete(false, "");
            return;
        }
        File obbDir = activity.getObbDir();
        if (obbDir == null) {
            // No shared storage at the moment: keep the file in the app's internal storage.
            obbDir = new File(activity.getFilesDir(), "obb");
        }
        String fileName = StringUtil.getUrlFileName(subPack);
        if (TextUtils.isEmpty(fileName)) {
            listener.onError("no file name in " + subPack);
            return;
        }
        File obbFile = new File(obbDir, fileName);
        if (obbFile.isFile()) {
            mount(activity, obbFile, false, listener);
            return;
        }
        new DownloadUtil().download(subPack, obbDir.getAbsolutePath() + File.separator, fileName,
                new DownloadUtil.ZipDownloadListener() {
                    @Override
                    public void onSuccess(File file) {
                        mount(activity, file, true, listener);
                    }

                    @Override
                    public void onFailed() {
                        listener.onError("download failed: " + subPack);
                    }

                    @Override
                    public void onProgress(int currentProgress) {
                        listener.onDownloadObb(currentProgress);
                    }
                });
    }

    private void mount(Activity activity, final File obbFile, final boolean needClear,
                       final IObbListener listener) {
        listener.onMountObb(0);
        final String fallback = obbFile.getParentFile().getAbsolutePath() + File.separator;
        final StorageManager storageManager =
                (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);
        final String rawPath = obbFile.getAbsolutePath();
        boolean started = false;
        if (storageManager != null) {
            try {
                started = storageManager.mountObb(rawPath, null, new OnObbStateChangeListener() {
                    @Override
                    public void onObbStateChange(String path, final int state) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String mounted = state == MOUNTED
                                        ? storageManager.getMountedObbPath(rawPath) : null;
                                finishMount(TextUtils.isEmpty(mounted) ? fallback : mounted,
                                        needClear, listener);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                Log.d(TAG, "mountObb: " + e);
            }
        }
        if (!started) {
            finishMount(fallback, needClear, listener);
            return;
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishMount(fallback, needClear, listener);
            }
        }, MOUNT_WAIT_MS);
    }

    private void finishMount(String path, boolean needClear, IObbListener listener) {
        if (mMountDone) {
            return;
        }
        mMountDone = true;
        Log.d(TAG, "mounted: " + path);
        listener.onMountObb(100);
        listener.onComplete(needClear, path);
    }
}
