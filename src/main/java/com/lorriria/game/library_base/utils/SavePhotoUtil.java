/*
 * Writes a bitmap as a lossless PNG into the shared image collection and reports success or fail
 * on the calling thread. It first inserts a MediaStore row, then streams the compressed bitmap
 * into that row's URI, then on Android 10 and later clears the pending flag. If a step fails after
 * the row exists, the row is deleted so no empty entry is left.
 */
package com.lorriria.game.library_base.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.OutputStream;

/**
 * Saves a bitmap as a PNG into the system gallery through MediaStore.
 */
public class SavePhotoUtil {
    private static final String TAG = "SavePhotoUtil";

    public interface SaveToSystemCallback {
        void success();

        void fail();
    }

    /**
     * Runs synchronously, so the compression and the disk write happen on whatever thread calls
     * it, and the callback runs on that thread too.
     */
    public void saveToSystemGallery(Context context, Bitmap bitmap, SaveToSystemCallback callback) {
        ContentResolver resolver = context.getContentResolver();
        // The millisecond time in the name keeps two saves apart unless they fall in the same
        // millisecond.
        String fileName = "IMG_" + System.currentTimeMillis() + ".png";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the file goes to Pictures/ and stays hidden until it is written.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.IS_PENDING, 1);
        } else {
            // Before Android 10 the file path goes in directly through DATA, so the Pictures
            // folder has to exist first.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                callback.fail();
                return;
            }
            OutputStream os = resolver.openOutputStream(uri);
            boolean written;
            try {
                // A null stream counts as a failed write. The quality value of 100 is ignored for
                // PNG, which is lossless.
                written = os != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                if (os != null) {
                    os.close();
                }
            }
            if (!written) {
                // Removes the row just inserted so a half-written image does not show in the
                // gallery.
                resolver.delete(uri, null, null);
                callback.fail();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues done = new ContentValues();
                done.put(MediaStore.Images.Media.IS_PENDING, 0);
                // Clearing IS_PENDING makes the finished image visible to other apps.
                resolver.update(uri, done, null, null);
            }
            Log.d(TAG, "saveToSystemGallery: " + uri);
            callback.success();
        } catch (Exception e) {
            e.printStackTrace();
            if (uri != null) {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            callback.fail();
        }
    }
}
