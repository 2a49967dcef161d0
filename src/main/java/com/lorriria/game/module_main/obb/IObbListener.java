package com.lorriria.game.module_main.obb;

/**
 * Steps of ObbManager.init, reported on the main thread.
 */
public interface IObbListener {
    /**
     * Percent of the expansion file downloaded.
     */
    void onDownloadObb(int progress);

    /**
     * Mount progress: 0 when mounting starts, 100 when done.
     */
    void onMountObb(int progress);

    /**
     * @param needClear true when a new expansion file was just downloaded, so older cached game
     *                  files should go
     * @param path      the folder of the expansion file's contents, "" when there is none
     */
    void onComplete(boolean needClear, String path);

    void onError(String msg);
}
