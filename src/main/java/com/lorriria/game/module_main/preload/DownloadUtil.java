/*
 * Fetches one URL into a named file in a folder, creating the folder when needed. download builds
 * the request and enqueues it on the OkHttp client. On an answer, save streams the body to a
 * temporary file on the worker thread, posting progress steps as it goes, then moves the file to
 * its final name. Every listener call is posted through the main Handler, so listeners never run
 * on the network thread.
 */
package com.lorriria.game.module_main.preload;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into a folder. The transfer runs on OkHttp's worker threads; progress,
 * success and failure are reported on the main thread.
 */
public class DownloadUtil {

    private static final String TAG = "DownloadUtil";

    /**
     * Each DownloadUtil has its own OkHttpClient with OkHttp's default settings.
     */
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface ZipDownloadListener {
        void onSuccess(File zipFile);

        void onFailed();

        /**
         * Percent done, 0 to 100; only sent when the server tells the length.
         */
        void onProgress(int currentProgress);
    }

    /**
     * Fetches url into dir/fileName. The bytes go to a ".tmp" file first, which replaces the
     * target only once complete, so a broken transfer never leaves a partial file under the
     * final name. Any answer but HTTP 2xx, and any I/O error, is a failure.
     */
    public void download(final String url, final String dir, final String fileName,
                         final ZipDownloadListener listener) {
        Log.d(TAG, "download: " + url + " -> " + dir + fileName);
        final Request request;
        try {
            // OkHttp throws IllegalArgumentException for a malformed URL or one without an http or
            // https scheme. That case is reported as a posted failure, so onFailed never runs
            // inside download itself.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            Log.d(TAG, "download: bad url " + url);
            postFailed(listener);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "download failed: " + url + " " + e);
                postFailed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // save runs here on OkHttp's worker thread, so the blocking file writes stay off
                // the main thread.
                try {
                    final File file = save(response, dir, fileName, listener);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    Log.d(TAG, "download failed: " + url + " " + e);
                    postFailed(listener);
                } finally {
                    // Closing the response also closes the body stream that save read from, on
                    // success and on failure alike.
                    response.close();
                }
            }
        });
    }

    private File save(Response response, String dir, String fileName,
                      final ZipDownloadListener listener) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code());
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(folder, fileName);
        File temp = new File(folder, fileName + ".tmp");
        // contentLength is -1 when the server sends no length, which turns progress reporting off
        // below.
        long total = body.contentLength();
        long loaded = 0;
        // Starts at -1 so that the first computed percent, even 0, is posted.
        int lastProgress = -1;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(temp);
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                loaded += len;
                if (total > 0) {
                    // The math runs in long, so loaded*100 cannot overflow for large files; e.g.
                    // 500000 of 2000000 bytes gives 25. Posting only changed values caps the
                    // main-thread messages at 101.
                    final int progress = (int) (loaded * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress);
                            }
                        });
                    }
                }
            }
        } finally {
            // The stream is closed before the rename so that every written byte is in the file
            // when it takes the final name.
            out.close();
        }
        // How renameTo treats an existing target depends on the platform, so the older file is
        // deleted first.
        if (target.exists() && !target.delete()) {
            throw new IOException("cannot replace " + target);
        }
        if (!temp.renameTo(target)) {
            throw new IOException("cannot rename " + temp);
        }
        return target;
    }

    private void postFailed(final ZipDownloadListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed();
            }
        });
    }
}
