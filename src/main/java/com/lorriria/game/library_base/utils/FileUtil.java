package com.lorriria.game.library_base.utils;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers and the app's preload folders.
 *
 * The preload folder holds what the game engine may read instead of the network: files kept under
 * the game URL's protocol and host (for example "https/cdn.example.com/game/..."), plus the
 * downloaded zips in its "zip" subfolder. It sits in the app's own storage, which needs no storage
 * permission, so the folder is the same whether that permission was granted or not.
 */
public class FileUtil {

    private static final String PRELOAD_FOLDER = "egret_preload";
    private static final String ZIP_FOLDER = "zip";

    /**
     * The preload folder, ending with a separator. hasWritePerm does not change it (see above).
     */
    public static String getEgretMainPath(Activity activity, boolean hasWritePerm) {
        return getPreloadFolder(activity);
    }

    /**
     * The folder downloaded zips are kept in, inside the preload folder, ending with a separator.
     */
    public static String getZipPath(Activity activity, boolean hasWritePerm) {
        return getPreloadFolder(activity) + ZIP_FOLDER + File.separator;
    }

    /**
     * The preload folder for any context: under the app's external files folder when there is
     * one, else under its internal files folder.
     */
    public static String getPreloadFolder(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, PRELOAD_FOLDER).getAbsolutePath() + File.separator;
    }

    /**
     * Deletes path if it exists and creates it again empty, with its parent folders.
     */
    public static File recreateFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        file.createNewFile();
        return file;
    }

    public static void deleteFileIfExists(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Copies from to to. A missing source copies nothing and leaves the target as it was.
     *
     * @return whether the copy was made
     */
    public static boolean copyFile(String from, String to) {
        File source = new File(from);
        if (!source.isFile()) {
            return false;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
