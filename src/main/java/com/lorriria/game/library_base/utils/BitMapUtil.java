/*
 * Fetches an image over HTTP on a new thread, decodes its bytes into a Bitmap, and reports one
 * outcome on the activity's UI thread: success with the bitmap, or fail with a short reason.
 */
package com.lorriria.game.library_base.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads an image with OkHttp on a worker thread and answers on the main thread.
 */
public class BitMapUtil {
    private static final String TAG = "BitMapUtil";

    public interface BitmapCallBack {
        void success(Bitmap bm);

        void fail(String message);
    }

    /**
     * Each call starts a new thread and a new OkHttpClient, so calls run side by side and share no
     * connection pool.
     */
    public void returnBitMap(final Activity activity, final String url, final BitmapCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String error = null;
                try {
                    Request request = new Request.Builder().url(url).get().build();
                    Response response = new OkHttpClient().newCall(request).execute();
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            byte[] bytes = response.body().bytes();
                            // Bytes that are not a decodable image give null instead of an
                            // exception, which is why the null check follows.
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            if (bitmap == null) {
                                error = "not an image: " + url;
                            }
                        } else {
                            error = "http " + response.code();
                        }
                    } finally {
                        // Closing in finally releases the connection even when reading or decoding
                        // throws.
                        response.close();
                    }
                } catch (Exception e) {
                    // Any failure lands here, including a malformed URL rejected by the request
                    // builder. String.valueOf turns a null message into the text "null".
                    error = String.valueOf(e.getMessage());
                }
                Log.d(TAG, "returnBitMap: " + url + " error=" + error);
                final Bitmap result = bitmap;
                final String message = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // fail receives a reason only when no bitmap came back, for example "http
                        // 404", "not an image: ..." or an exception message.
                        if (result != null) {
                            callBack.success(result);
                        } else {
                            callBack.fail(message);
                        }
                    }
                });
            }
        }).start();
    }
}
