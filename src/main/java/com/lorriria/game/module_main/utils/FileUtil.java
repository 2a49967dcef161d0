package com.lorriria.game.module_main.utils;

import java.io.File;

/**
 * File checks of the game-resource code.
 */
public class FileUtil {

    /**
     * Despite its name, tells whether path holds something usable: true when it names a file, or
     * a folder with at least one entry; false for a null or empty path, a missing path or an empty
     * folder. JConnectN reuses an earlier extraction of the same zip only when this is true for
     * its unzip folder.
     */
    public static boolean isNull(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (file.isFile()) {
            return true;
        }
        String[] children = file.list();
        return children != null && children.length > 0;
    }
}
