/*
 * Fetches the store page for this app's package asynchronously, scans the HTML with an ordered
 * list of regular expressions, and posts the first version found to the callback on the main
 * thread. A network error, a non-2xx reply, an empty body or no match each end in
 * getVersionFailure.
 */
package com.lorriria.game.library_base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads the app's current version from its store page. The page base is the setting
 * modo.store.url (default the Google Play details page) followed by the package name. The answer
 * comes on the main thread.
 */
public class CheckVersionUtil {

    private static final String TAG = "CheckVersionUtil";
    private static final String DEFAULT_STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * The older page marks the version with itemprop="softwareVersion"; the current page keeps it
     * in a data array as [[["x.y.z"]].
     */
    private static final Pattern[] VERSION_PATTERNS = {
            Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<\\s]+)\\s*<"),
            Pattern.compile("\\[\\[\\[\"(\\d+(?:\\.\\d+)+)\"\\]\\]")
    };

    /**
     * One client is shared by all instances, so repeated checks reuse its connection pool and
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Context mContext;
    private final OnVersionCallBack mCallBack;
    /**
     * Bound to the main looper, because OkHttp runs onFailure and onResponse on its own threads.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public CheckVersionUtil(Context context, OnVersionCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public void execute() {
        // The property is read on each call. For example, with modo.store.url unset and package
        // com.x.y, the URL is the default base followed by com.x.y.
        String url = System.getProperty("modo.store.url", DEFAULT_STORE_URL) + mContext.getPackageName();
        Request request = new Request.Builder().url(url).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e);
                mHandler.post(mCallBack::getVersionFailure);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String version = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        version = parseVersion(response.body().string());
                    }
                } finally {
                    // Closing in finally frees the connection even when reading the page throws.
                    response.close();
                }
                Log.d(TAG, "store version: " + version);
                final String result = version;
                mHandler.post(() -> {
                    if (result == null) {
                        mCallBack.getVersionFailure();
                    } else {
                        mCallBack.getVersionSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Tries the patterns in array order and returns group 1 of the first pattern that matches
     * anywhere in the page. For example, a page holding [[["2.3.1"]] and no itemprop marker yields
     * "2.3.1". A page matching neither pattern gives null.
     */
    static String parseVersion(String page) {
        for (Pattern pattern : VERSION_PATTERNS) {
            Matcher matcher = pattern.matcher(page);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return null;
    }

    public interface OnVersionCallBack {
        void getVersionSuccess(String version);

        void getVersionFailure();
    }
}
