/*
 * Sends one form-encoded POST to the game server's "log/error" path for each postLog call, with
 * the twelve string fields in the order the Api interface lists them. The call is queued and the
 * method returns at once. The caller gets no result; the server's answer, or the failure, is only
 * written to the debug log.
 */
package com.lorriria.game.module_main.report;

import android.app.Activity;
import android.util.Log;

import com.lorriria.game.library_common.http.BaseHttp;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Posts the game's error logs to the game server.
 */
public class ReportUtil {

    private static final String TAG = "ReportUtil";

    interface Api {
        @FormUrlEncoded
        @POST("log/error")
        Call<ResponseBody> postLog(@Field("appId") String appId,
                                   @Field("url") String url,
                                   @Field("platform") String platform,
                                   @Field("networkType") String networkType,
                                   @Field("packVersion") String packVersion,
                                   @Field("buildVersion") String buildVersion,
                                   @Field("sysLang") String sysLang,
                                   @Field("phoneModel") String phoneModel,
                                   @Field("ram") String ram,
                                   @Field("otherMessage") String otherMessage,
                                   @Field("deviceId") String deviceId,
                                   @Field("error") String error);
    }

    public static void postLog(Activity activity, String appId, String url, String platform, String networkType,
                               String packVersion, String buildVersion, String sysLang, String phoneModel,
                               String ram, String otherMessage, String deviceId, String error) {
        BaseHttp.gameApi(Api.class)
                .postLog(appId, url, platform, networkType, packVersion, buildVersion, sysLang, phoneModel, ram,
                        otherMessage, deviceId, error)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Stays empty when Retrofit gives no body, as it does for a non-2xx reply,
                        // so such a reply logs only its status code.
                        String text = "";
                        try {
                            if (response.body() != null) {
                                // string() reads the whole body into memory; an IOException while
                                // reading is logged in place of the text.
                                text = response.body().string();
                            }
                        } catch (IOException e) {
                            text = String.valueOf(e.getMessage());
                        }
                        Log.d(TAG, "postLog: " + response.code() + " " + text);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Network errors and calls that never reach the server end here, and
                        // nothing is retried.
                        Log.d(TAG, "postLog failed: " + t);
                    }
                });
    }
}
