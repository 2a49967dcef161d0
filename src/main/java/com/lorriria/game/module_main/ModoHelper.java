/*
 * Wraps the platform SDK server's form-POST endpoints in static methods, plus a few login-related
 * screens. Each request takes the Api service from BaseHttp.sdkApi and enqueues the call, so the
 * request methods return at once and answers arrive later through a callback. loginByAppId hands
 * the Retrofit callback straight to the caller, and init reads the status and data of the JSON
 * answer itself. deviceActive, postDevice, addRole and addRoleLogin only log the outcome through
 * LogCallback. init stores the app id in ModoUtil, which addRoleLogin later reads, so init is
 * expected to come first.
 */
package com.lorriria.game.module_main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_base.ModoContents;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.library_base.bean.EvaluateBean;
import com.lorriria.game.library_base.model.ModoUserinfo;
import com.lorriria.game.library_base.model.TokenCheckModel;
import com.lorriria.game.library_common.http.BaseHttp;
import com.lorriria.game.library_common.utils.DeviceUtil;
import com.lorriria.game.library_common.utils.SPUtil;
import com.lorriria.game.module_rn.activity.ModoReactEvaluationActivity;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Calls to the platform's SDK server after the login page (app-id login, init, activation,
 * device token, roles), plus the account guide choice, customer service and the rating page.
 */
public class ModoHelper {

    private static final String TAG = "ModoHelper";

    /**
     * The paths are relative, so they resolve against the base URL of the Retrofit service that
     * BaseHttp.sdkApi returns.
     */
    interface Api {
        @FormUrlEncoded
        @POST("login/appid")
        Call<TokenCheckModel> loginByAppId(@Field("appId") String appId,
                                           @Field("platform") String platform,
                                           @Field("clid") int clid,
                                           @Field("packVersion") String packVersion,
                                           @Field("deviceId") String deviceId,
                                           @Field("token") String token);

        @FormUrlEncoded
        @POST("app/init")
        Call<ResponseBody> init(@Field("appId") String appId,
                                @Field("initType") int initType,
                                @Field("token") String token);

        @FormUrlEncoded
        @POST("device/active")
        Call<ResponseBody> deviceActive(@Field("appId") String appId,
                                        @Field("clid") int clid,
                                        @Field("deviceId") String deviceId);

        @FormUrlEncoded
        @POST("device/token")
        Call<ResponseBody> postDevice(@Field("appId") String appId,
                                      @Field("modoToken") String modoToken,
                                      @Field("clid") int clid,
                                      @Field("deviceId") String deviceId,
                                      @Field("deviceToken") String deviceToken);

        @FormUrlEncoded
        @POST("role/add")
        Call<ResponseBody> addRole(@Field("appId") String appId,
                                   @Field("roleId") String roleId,
                                   @Field("roleName") String roleName);

        @FormUrlEncoded
        @POST("role/login")
        Call<ResponseBody> addRoleLogin(@Field("appId") String appId,
                                        @Field("deviceId") String deviceId,
                                        @Field("userId") String userId,
                                        @Field("serRank") String serRank,
                                        @Field("unionId") String unionId,
                                        @Field("serName") String serName,
                                        @Field("loginType") String loginType);
    }

    private static Api api() {
        return BaseHttp.sdkApi(Api.class);
    }

    /**
     * Exchanges the platform token for the user under the game's app id (game token, open id,
     * signature and timestamp).
     */
    public static void loginByAppId(Context context, String appId, String platform, int clid, String packVersion,
                                    String deviceId, String token, Callback<TokenCheckModel> callback) {
        api().loginByAppId(appId, platform, clid, packVersion, deviceId, token).enqueue(callback);
    }

    /**
     * Keeps the game's app id in ModoUtil and asks the server to set the app up. success gets the
     * data of a status-0 answer as text; any other answer or a failed request calls failed.
     */
    public static void init(Context context, String appId, int initType, final ModoInitCallback callback) {
        // The id is stored before the request, so ModoUtil.getAppId (which addRoleLogin reads)
        // returns this id even if the request then fails.
        new ModoUtil().setAppId(appId);
        // The token sent is whatever ModoUtil.getToken holds at this moment.
        api().init(appId, initType, ModoUtil.getToken()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // An HTTP error or an empty body fails with the code and message, e.g. "500
                    // Internal Server Error".
                    if (!response.isSuccessful() || response.body() == null) {
                        callback.failed(response.code() + " " + response.message());
                        return;
                    }
                    // string() reads the whole body once. A body that is not a JSON object throws
                    // inside parse or getAsJsonObject, and the catch below handles that
                    // RuntimeException.
                    JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
                    // Example: {"status":0,"data":{"a":1}} gives success with the text {"a":1},
                    // and {"status":3,"msg":"x"} gives failed("x"). A missing status also fails,
                    // and a non-numeric status makes getAsInt throw, which also ends in failed.
                    if (answer.has("status") && answer.get("status").getAsInt() == 0) {
                        // data is passed as its JSON text, so a string value keeps its quotes; a
                        // missing data gives "".
                        callback.success(answer.has("data") ? answer.get("data").toString() : "");
                    } else {
                        callback.failed(answer.has("msg") ? answer.get("msg").getAsString() : "");
                    }
                } catch (IOException | RuntimeException e) {
                    callback.failed(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and a cancelled call also end in failed, with "null" when the
                // throwable has no message.
                callback.failed(String.valueOf(t.getMessage()));
            }
        });
    }

    public static void deviceActive(String appId, int clid, String deviceId) {
        api().deviceActive(appId, clid, deviceId).enqueue(new LogCallback("deviceActive"));
    }

    public static void postDevice(String appId, String modoToken, int clid, String deviceId, String deviceToken) {
        api().postDevice(appId, modoToken, clid, deviceId, deviceToken).enqueue(new LogCallback("postDevice"));
    }

    public static void addRole(String appId, String roleId, String roleName) {
        api().addRole(appId, roleId, roleName).enqueue(new LogCallback("addRole"));
    }

    public static void addRoleLogin(Activity activity, String deviceId, String userId, String serRank, String unionId,
                                    String serName, String loginType) {
        // The app id comes from what init stored, not from a parameter.
        api().addRoleLogin(ModoUtil.getAppId(), deviceId, userId, serRank, unionId, serName, loginType)
                .enqueue(new LogCallback("addRoleLogin"));
    }

    /**
     * Chooses the card shown after login from the stored account ("local_user"): 0 for a guest
     * account (bind guide), 1 for an account without a password (set-password guide), 2 with the
     * name for the others (welcome). Without a stored account nothing is called.
     */
    public static void getAccount(Activity activity, AccountCallback callback) {
        String localUser = SPUtil.getInstance(activity).getString("local_user");
        if (TextUtils.isEmpty(localUser) || "null".equals(localUser)) {
            return;
        }
        // Gson returns null for a whitespace-only document. Malformed JSON throws
        // JsonSyntaxException, which is not caught here and reaches the caller.
        ModoUserinfo userinfo = new Gson().fromJson(localUser, ModoUserinfo.class);
        if (userinfo == null) {
            return;
        }
        // This check runs first, so a guest or device account gets 0 even with a password set;
        // e.g. loginType device with password abc gives action 0.
        if (ModoContents.ANONYMOUS_USER.equals(userinfo.getLoginType()) || "device".equals(userinfo.getLoginType())) {
            callback.onAccount(0, userinfo.getUserName());
        } else if (TextUtils.isEmpty(userinfo.getPassword())) {
            callback.onAccount(1, userinfo.getUserName());
        } else {
            // The nickname wins when set; e.g. an empty nickname with user name u1 gives
            // onAccount(2, "u1").
            String name = !TextUtils.isEmpty(userinfo.getNickName()) ? userinfo.getNickName() : userinfo.getUserName();
            callback.onAccount(2, name);
        }
    }

    /**
     * Opens the platform's customer-service page; param is the URL-encoded conversation JSON.
     */
    public static void showConversation(Context context, String param) {
        // param is appended unchanged; null yields an empty value, i.e. the SDK URL followed by
        // customer/service?param=.
        String url = BaseHttp.getSdkUrl() + "customer/service?param=" + (param == null ? "" : param);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Android throws when a non-Activity context starts an activity without
        // FLAG_ACTIVITY_NEW_TASK, so application and service contexts get the flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "showConversation: no activity for " + url);
        }
    }

    public static void rateNow(Context context, EvaluateBean evaluateBean, String gameName) {
        ModoReactEvaluationActivity.open(context, evaluateBean, gameName);
    }

    public interface ModoInitCallback {
        void success(String param);

        void failed(String message);
    }

    /**
     * action is 0, 1 or 2, as getAccount chooses; userName is the name to show.
     */
    public interface AccountCallback {
        void onAccount(int action, String userName);
    }

    private static class LogCallback implements Callback<ResponseBody> {
        private final String mName;

        LogCallback(String name) {
            mName = name;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            String text = "";
            try {
                // For a non-2xx answer Retrofit's body() is null, so only the code is logged. A
                // read that fails mid-stream logs the error text instead.
                if (response.body() != null) {
                    text = response.body().string();
                }
            } catch (IOException e) {
                text = String.valueOf(e.getMessage());
            }
            Log.d(TAG, mName + ": " + response.code() + " " + text);
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            Log.d(TAG, mName + " failed: " + t);
        }
    }
}
