package com.lorriria.game.module_main.preload;

import android.app.Activity;
import android.content.Context;

import com.lorriria.game.library_base.utils.FileUtil;
import com.lorriria.game.module_rn.utils.CacheUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The preload folders of one game URL. They all sit in the app's preload folder
 * (library_base FileUtil.getEgretMainPath), the one the clear-cache page measures and clears:
 * - zip path: where downloaded zips are kept;
 * - unzip main path: the preload folder itself, handed to the engine as its preload path;
 * - unzip path: where the game's zip is extracted, under the URL's protocol, host and folder
 *   ("https://cdn.example.com/game/index.html" gives "https/cdn.example.com/game/"), which is
 *   where the engine looks for the files of that URL inside its preload path.
 */
public class PreloadUtil {

    private final Activity mActivity;
    private final String mMainPath;
    private final String mZipPath;
    private final String mUnZipPath;

    public interface UpZipCallback {
        /**
         * Percent extracted, 0 to 100.
         */
        void progress(int currentUnZipProgress);

        /**
         * @param path on success, the preload folder the files were extracted under
         */
        void finish(boolean success, String path);
    }

    public PreloadUtil(Activity activity, boolean hasWritePerm, String url) {
        mActivity = activity;
        mMainPath = FileUtil.getEgretMainPath(activity, hasWritePerm);
        mZipPath = FileUtil.getZipPath(activity, hasWritePerm);
        mUnZipPath = mMainPath + urlFolder(url);
    }

    /**
     * The preload folder, ending with a separator.
     */
    public static String getPreloadPath(Context context) {
        return FileUtil.getPreloadFolder(context);
    }

    /**
     * Clears the downloaded and extracted game files and their stored versions, as the
     * clear-cache page does.
     */
    public static void clearAllCache(Activity activity) {
        CacheUtil.clearAllCache(activity);
    }

    /**
     * Clears everything clearAllCache clears, and this URL's extracted files also when its
     * protocol is not https.
     */
    public void deleteAllCache() {
        clearAllCache(mActivity);
        CacheUtil.deleteDirWihtFile(new File(mUnZipPath));
    }

    public String getZipPath() {
        return mZipPath;
    }

    public String getUnZipMainPath() {
        return mMainPath;
    }

    public String getUnZipPath() {
        return mUnZipPath;
    }

    /**
     * "protocol/host/folder/" of url, ending with a separator; "" when url cannot be read.
     */
    private static String urlFolder(String url) {
        try {
            URL u = new URL(url);
            String path = u.getPath();
            int slash = path.lastIndexOf('/');
            String folder = slash >= 0 ? path.substring(0, slash + 1) : "/";
            return u.getProtocol() + "/" + u.getHost() + folder;
        } catch (MalformedURLException | NullPointerException e) {
            return "";
        }
    }
}
