/*
 * Clears and measures the downloaded game resource cache: the "https" entry under FileUtil's Egret
 * main path and the zip download path. clearAllCache removes both trees recursively and blanks the
 * zipVersion and unZipVersion preferences. getTotalCacheSize sums the same two locations and
 * returns a formatted size string.
 */
package com.lorriria.game.module_rn.utils;

import android.app.Activity;

import com.lorriria.game.library_base.utils.CacheUtils;
import com.lorriria.game.library_base.utils.FileUtil;
import com.lorriria.game.library_common.utils.SPUtil;

import java.io.File;

public class CacheUtil {

    /**
     * 删除指定文件下所有文件
     */
    public static void deleteDirWihtFile(File dir) {
        // A path that names a plain file rather than a directory is deleted directly here, which
        // is how deleteFile handles a file path.
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            dir.delete();
            return;
        }
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete(); // 删除所有文件
            } else if (file.isDirectory()) {
                // Subfolders are emptied before their parent because File.delete removes only
                // empty directories.
                deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 删除文件
     */
    private static void deleteFile(String fileUrl) {
        File file = new File(fileUrl);
        deleteDirWihtFile(file);
    }

    /**
     * 下载缓存,原生缓存都删除
     */
    public static void clearAllCache(final Activity activity) {
        String downloadMainPath = FileUtil.getEgretMainPath(activity, true);
        String downloadZipPath = FileUtil.getZipPath(activity, true);
        // "https" is appended to the path string directly, so the result names a child folder only
        // when the main path ends with a separator.
        deleteFile(downloadMainPath + "https");
        deleteFile(downloadZipPath);
        // Both version keys are blanked together with the files, so the stored versions no longer
        // describe deleted content.
        SPUtil.getInstance(activity.getApplicationContext()).putString("zipVersion", "");
        SPUtil.getInstance(activity.getApplicationContext()).putString("unZipVersion", "");
    }


    /**
     * 计算缓存大小
     */
    public static String getTotalCacheSize(Activity activity) {
        String downloadMainPath = FileUtil.getEgretMainPath(activity, true);
        String downloadZipPath = FileUtil.getZipPath(activity, true);
        // Measures the same two locations that clearAllCache deletes, so the reported size matches
        // what clearing removes.
        long cacheSize = CacheUtils.getFolderSize(new File(downloadZipPath)) + CacheUtils.getFolderSize(new File(
                downloadMainPath + "https"
        ));
        return CacheUtils.getFormatSize(cacheSize);
    }


}
