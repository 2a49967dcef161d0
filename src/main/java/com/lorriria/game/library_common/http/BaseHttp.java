package com.lorriria.game.library_common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lorriria.game.library_base.ModoContents;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Shared HTTP setup. The platform's SDK server and the game server keep their build values as
 * defaults; the system properties modo.sdk.url and modo.game.url point a run elsewhere.
 * Callbacks are delivered on the main looper, as Retrofit does on a device.
 */
public class BaseHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private static final Map<String, Retrofit> RETROFITS = new HashMap<>();

    public static String getSdkUrl() {
        return System.getProperty("modo.sdk.url", ModoContents.BASE_URL);
    }

    public static String getGameUrl() {
        return System.getProperty("modo.game.url", ModoContents.BASE_PACK_URL);
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * One Retrofit per base URL, so a changed setting takes effect on the next request.
     */
    public static synchronized Retrofit getRetrofit(String baseUrl) {
        Retrofit retrofit = RETROFITS.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(CLIENT)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            RETROFITS.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    public static <T> T sdkApi(Class<T> service) {
        return getRetrofit(getSdkUrl()).create(service);
    }

    public static <T> T gameApi(Class<T> service) {
        return getRetrofit(getGameUrl()).create(service);
    }

    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public interface RequestCallback {
        void success(String response);

        void fail(String error);
    }
}
