/*
 * Turns a base64 string into a Bitmap and reports the outcome through the callback before
 * returning, calling exactly one of success or fail.
 */
package com.lorriria.game.module_main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

/**
 * Decodes a base64 image, with or without a "data:image/...;base64," prefix.
 */
public class StringToBitMap {
    private static final String TAG = "StringToBitMap";

    public interface StringToBitmapCallbace {
        void success(Bitmap bitmap);

        void fail();
    }

    public void stringtoBitmap(String base64, StringToBitmapCallbace callback) {
        Bitmap bitmap = null;
        if (base64 != null) {
            String data = base64;
            int comma = data.indexOf(",");
            // The prefix is cut only when the string starts with "data:" and contains a comma;
            // everything up to and including the first comma is dropped.
            if (data.startsWith("data:") && comma > -1) {
                data = data.substring(comma + 1);
            }
            try {
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                // Gives null for bytes that are not a decodable image, which ends in fail, just
                // like a null input or bad base64.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "stringtoBitmap: bad base64 " + e.getMessage());
            }
        }
        if (bitmap != null) {
            callback.success(bitmap);
        } else {
            callback.fail();
        }
    }
}
