/*
 * Holds one IWXAPI registered with APP_ID, created by init or lazily by the first login. login
 * reports at once when WeChat is missing or the send is rejected. Otherwise the answer comes later
 * through requestAccessToken, which runs an OkHttp call and posts the outcome. Every result, early
 * or late, is sent out through postResult as an EventBus Message.
 */
package com.lorriria.game.module_login;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.lorriria.game.library_base.ModoContents;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat login. login() asks WeChat for an authorization code; WeChat answers the app's
 * WXEntryActivity, which hands the code to requestAccessToken. The outcome is posted on EventBus:
 * WX_LOGIN_SUCCESS (100009) with the JSON {openid, access_token, unionid}, or WX_LOGIN_FAILURE
 * (100010) with the reason.
 */
public class ModoLoginWechatSDK {

    private static final String TAG = "ModoLoginWechatSDK";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    private IWXAPI mApi;

    /**
     * Base of the WeChat API (token endpoint); the JVM property modo.wechat.url overrides it.
     */
    public static String getWechatUrl() {
        // The default ends with a slash and requestAccessToken appends "sns/..." directly, so an
        // override must also end with a slash.
        return System.getProperty("modo.wechat.url", "https://api.weixin.qq.com/");
    }

    public void init(Context context) {
        mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        mApi.registerApp(APP_ID);
    }

    /**
     * The result comes through EventBus, so no callback is used.
     */
    public void login(Activity activity, Object param, Object callback) {
        if (mApi == null) {
            init(activity);
        }
        if (!mApi.isWXAppInstalled()) {
            postResult(ModoContents.WX_LOGIN_FAILURE, "WeChat is not installed");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = String.valueOf(System.currentTimeMillis());
        // false means WeChat was not reached. true only means the request went out; the code
        // arrives later.
        if (!mApi.sendReq(req)) {
            postResult(ModoContents.WX_LOGIN_FAILURE, "WeChat login request failed");
        }
    }

    /**
     * Exchanges the authorization code for the access token at the token endpoint.
     */
    public static void requestAccessToken(String code) {
        // HttpUrl.get throws IllegalArgumentException when the base is not a valid http or https
        // URL. The builder encodes each query value.
        HttpUrl url = HttpUrl.get(getWechatUrl() + "sns/oauth2/access_token").newBuilder()
                .addQueryParameter("appid", APP_ID)
                .addQueryParameter("secret", APP_SECRET)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code")
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so every EventBus post from here
        // comes from that thread.
        new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "access_token failed: " + e);
                postResult(ModoContents.WX_LOGIN_FAILURE, "WeChat login failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A missing body reads as "", which fails JSON parsing, so the HTTP status is
                // reported instead.
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JSONObject answer = new JSONObject(body);
                    // WeChat errors come back as a JSON body with a nonzero errcode. The errmsg is
                    // reported, or the raw body when errmsg is absent.
                    if (answer.optInt("errcode", 0) != 0 || !answer.has("access_token")) {
                        postResult(ModoContents.WX_LOGIN_FAILURE, "WeChat login failed: " + answer.optString("errmsg", body));
                        return;
                    }
                    JSONObject result = new JSONObject();
                    // optString returns "" when openid or unionid is missing, so the posted JSON
                    // always has all three keys.
                    result.put("openid", answer.optString("openid"));
                    result.put("access_token", answer.getString("access_token"));
                    result.put("unionid", answer.optString("unionid"));
                    postResult(ModoContents.WX_LOGIN_SUCCESS, result.toString());
                } catch (JSONException e) {
                    postResult(ModoContents.WX_LOGIN_FAILURE, "WeChat login failed: HTTP " + response.code());
                }
            }
        });
    }

    public static void postResult(int what, Object obj) {
        // The Message is taken from Android's pool and posted as it is, so subscribers read what
        // and obj from it.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        EventBus.getDefault().post(message);
    }
}
