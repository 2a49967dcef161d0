/*
 * Declares two Retrofit endpoints and wraps each in a static method that builds the request, sends
 * it asynchronously, and adapts Retrofit's typed callback to the plain-text RequestCallback. The
 * config request goes to BaseHttp's SDK base URL and the game-info request to its game base URL,
 * and both are resolved on each call.
 */
package com.lorriria.game.library_common.http;

import android.content.Context;
import android.util.Log;

import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.Userinfo;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The two start-up requests: the app config from the SDK server and the game info from the game
 * server. The answer is handed over as text; a failed request or a non-2xx answer calls fail.
 */
public class InitHttp {

    private static final String TAG = "InitHttp";

    /**
     * Answers are read as a raw ResponseBody, so this class does no JSON parsing and callers parse
     * the text themselves.
     */
    interface Api {
        @FormUrlEncoded
        @POST("app/config")
        Call<ResponseBody> queryAppConfig(@Field("packageName") String packageName,
                                          @Field("sysLang") String sysLang,
                                          @Field("deviceId") String deviceId,
                                          @Field("gameArea") String gameArea,
                                          @Field("appLang") String appLang,
                                          @Field("session") String session);

        /**
         * session and appToken go in the query string, while userinfo becomes the JSON body
         * through the Gson converter that BaseHttp adds.
         */
        @POST("game/info")
        Call<ResponseBody> queryGameInfo(@Query("session") String session,
                                         @Query("appToken") String appToken,
                                         @Body Userinfo userinfo);
    }

    public static void queryAppConfig(Context context, String sysLang, String deviceId, String gameArea,
                                      String appLang, String session, BaseHttp.RequestCallback callback) {
        // The package name comes from the context, so the caller supplies only the language,
        // device, area and session values.
        BaseHttp.sdkApi(Api.class)
                .queryAppConfig(context.getPackageName(), sysLang, deviceId, gameArea, appLang, session)
                .enqueue(new TextCallback(callback));
    }

    /**
     * The app token of the config answer tells the server which app and area are asking.
     */
    public static void queryGameInfo(Context context, Userinfo userinfo, String session, BaseHttp.RequestCallback callback) {
        BaseHttp.gameApi(Api.class)
                .queryGameInfo(session, ModoUtil.getAppToken(), userinfo)
                .enqueue(new TextCallback(callback));
    }

    private static class TextCallback implements Callback<ResponseBody> {
        private final BaseHttp.RequestCallback mCallback;

        TextCallback(BaseHttp.RequestCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Non-2xx answers reach onResponse, not onFailure, so this check turns them into fail
            // with text such as "500 Internal Server Error".
            if (!response.isSuccessful() || response.body() == null) {
                Log.d(TAG, "onResponse: " + response.code() + " " + response.message());
                mCallback.fail(response.code() + " " + response.message());
                return;
            }
            String text;
            try {
                // string() reads the body and closes it, so it can be called only once.
                text = response.body().string();
            } catch (IOException e) {
                mCallback.fail(String.valueOf(e.getMessage()));
                return;
            }
            Log.d(TAG, "onResponse: " + call.request().url() + " " + text);
            mCallback.success(text);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Covers network errors and cancellation. A throwable with no message falls back to
            // its toString, so fail never receives null.
            Log.d(TAG, "onFailure: " + call.request().url() + " " + t);
            mCallback.fail(t.getMessage() != null ? t.getMessage() : t.toString());
        }
    }
}
