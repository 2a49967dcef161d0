package com.lorriria.game.module_main.utils;

/**
 * String helpers of the game-resource code.
 */
public class StringUtil {

    /**
     * The file name at the end of url, without query or fragment:
     * "https://cdn.example.com/a/game.zip?v=2" gives "game.zip". A URL ending with "/" gives "".
     */
    public static String getUrlFileName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
