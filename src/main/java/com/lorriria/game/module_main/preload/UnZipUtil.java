package com.lorriria.game.module_main.preload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lorriria.game.library_base.utils.FileUtil;
import com.lorriria.game.library_common.utils.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts the game's zip and remembers which zip URL was downloaded ("zipVersion") and which
 * was extracted ("unZipVersion"), so the same URL is not fetched or extracted twice. The
 * clear-cache page empties both.
 */
public class UnZipUtil {

    private static final String TAG = "UnZipUtil";
    private static final String ZIP_VERSION = "zipVersion";
    private static final String UNZIP_VERSION = "unZipVersion";

    private final Activity mActivity;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UnZipUtil(Activity activity) {
        mActivity = activity;
    }

    /**
     * The URL of the zip downloaded last, "" when none.
     */
    public String getZipVersion() {
        return SPUtil.getInstance(mActivity).getString(ZIP_VERSION);
    }

    public void saveZipVersion(String zipUrl) {
        SPUtil.getInstance(mActivity).putString(ZIP_VERSION, zipUrl);
    }

    /**
     * The URL of the zip extracted last, "" when none.
     */
    public String getUnZipVersion() {
        return SPUtil.getInstance(mActivity).getString(UNZIP_VERSION);
    }

    /**
     * Extracts zipFile into unzipPath on a worker thread. Progress and the end are reported on
     * the main thread. On success the zip URL is stored as the extracted version and finish gets
     * the preload folder the files now sit under (the engine's preload path). A file that is not
     * a readable zip, a zip without entries, an entry that would land outside unzipPath, or an
     * I/O error finishes false with an empty path.
     */
    public void unzip(final Activity activity, final File zipFile, final String unzipPath,
                      final boolean hasWritePerm, final PreloadUtil.UpZipCallback callback,
                      final String zipUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    extract(zipFile, unzipPath, callback);
                    SPUtil.getInstance(activity).putString(UNZIP_VERSION, zipUrl);
                    success = true;
                } catch (IOException e) {
                    Log.d(TAG, "unzip failed: " + zipFile + " " + e);
                }
                final boolean ok = success;
                final String path = ok ? FileUtil.getEgretMainPath(activity, hasWritePerm) : "";
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.finish(ok, path);
                    }
                });
            }
        }, "UnZipUtil").start();
    }

    private void extract(File zipFile, String unzipPath, final PreloadUtil.UpZipCallback callback)
            throws IOException {
        File folder = new File(unzipPath);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + unzipPath);
        }
        String base = folder.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipFile);
        try {
            int total = zip.size();
            if (total <= 0) {
                throw new IOException("empty zip");
            }
            int done = 0;
            int lastProgress = -1;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)
                        && !(out.getCanonicalPath() + File.separator).equals(base)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    copy(zip.getInputStream(entry), new FileOutputStream(out));
                }
                done++;
                final int progress = done * 100 / total;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.progress(progress);
                        }
                    });
                }
            }
        } finally {
            zip.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
