/*
 * Front door for social login. One shared instance per platform SDK is created when the class
 * loads, init registers those instances against a context, and each login method forwards the
 * caller's activity and callback to the matching instance. Because the fields are static, init and
 * every later login work on the same objects. The React Native path differs: it adapts the
 * caller's LoginCallback into a ModoLoginCallback and passes no activity. Line and VK also expose
 * an onActivityResult method that passes activity results through to their instance.
 */
package com.lorriria.game.module_modo_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorriria.game.module_login.ModoLoginFacebookSDK;
import com.lorriria.game.module_login.ModoLoginLineSDK;
import com.lorriria.game.module_login.ModoLoginReactNativeSDK;
import com.lorriria.game.module_login.ModoLoginTwitterSDK;
import com.lorriria.game.module_login.ModoLoginVKSDK;
import com.lorriria.game.module_login.ModoLoginWechatSDK;
import com.lorriria.game.module_login.intf.ModoLoginCallback;
import com.lorriria.game.module_login.intf.ModoLoginFacebookCallback;
import com.lorriria.game.module_login.intf.ModoLoginLineCallback;
import com.lorriria.game.module_login.intf.ModoLoginTwitterCallback;
import com.lorriria.game.module_login.intf.ModoLoginVKCallback;
import com.vk.api.sdk.auth.VKAccessToken;

public class ModoSdkLoginEntry extends ModoSdkEntry {

    /**
     * Created eagerly when the class loads and never reassigned, so every method below works on
     * these same six instances.
     */
    private static ModoLoginReactNativeSDK mLoginRN = new ModoLoginReactNativeSDK();
    private static ModoLoginFacebookSDK mLoginFb = new ModoLoginFacebookSDK();
    private static ModoLoginLineSDK mLoginLine = new ModoLoginLineSDK();
    private static ModoLoginTwitterSDK mLoginTwitter = new ModoLoginTwitterSDK();
    private static ModoLoginVKSDK mLoginVK = new ModoLoginVKSDK();
    private static ModoLoginWechatSDK mLoginWX = new ModoLoginWechatSDK();

    public static ModoLoginFacebookSDK getFb() {
        return mLoginFb;
    }

    public static ModoLoginTwitterSDK getTwitter() {
        return mLoginTwitter;
    }

    public static void init(Context context) {
        registerAllPlatform(context);
    }

    /**
     * 根据登录方式 注册对应模块
     */
    public static void registerAllPlatform(Context context) {
        // Five platforms are set up, in this order; the VK instance has no entry here or in
        // register.
        ModoSdkLoginEntry.register(context, "platform_react_native");
        ModoSdkLoginEntry.register(context, "platform_facebook");
        ModoSdkLoginEntry.register(context, "platform_line");
        ModoSdkLoginEntry.register(context, "platform_twitter");
        ModoSdkLoginEntry.register(context, "platform_wechate");
    }

    private static void register(Context context, String loginModuleName) {
        // Names must match a case exactly, including the spelling platform_wechate; any other name
        // falls to default and initialises nothing.
        switch (loginModuleName) {
            case "platform_facebook":
                mLoginFb.init(context);
                break;
            case "platform_line":
                mLoginLine.init(context);
                break;
            case "platform_twitter":
                mLoginTwitter.init(context);
                break;
            case "platform_react_native":
                mLoginRN.init(context);
                break;
            case "platform_wechate":
                mLoginWX.init(context);
                break;
            default:
                break;
        }
    }

    /**
     * Wraps the caller's LoginCallback so the RN module's success, failed and openConversation
     * events reach it unchanged; the raw LoginCallback type lets any user object pass through.
     */
    public static void rnLogin(Object appConfig, LoginCallback callback) {
        ModoLoginCallback modoLoginCallback = new ModoLoginCallback() {
            @Override
            public void success(Object userInfo) {
                callback.success(userInfo);
            }

            @Override
            public void failed() {
                callback.failed();
            }

            @Override
            public void openConversation(String param) {
                callback.openConversation(param);
            }
        };
        // No activity is passed on this path; appConfig goes as the second argument.
        mLoginRN.login(null, appConfig, modoLoginCallback);
    }

    public static void fbLogin(Activity activity, ModoLoginFacebookCallback callback) {
        mLoginFb.login(activity, null, callback);
    }

    public static void fbLogout() {
        mLoginFb.logout();
    }

    public static void lineLogin(Activity activity, ModoLoginLineCallback callback) {
        mLoginLine.login(activity, null, callback);
    }

    /**
     * The host activity forwards its activity results here; the context and maximum failure count
     * reach the Line instance untouched.
     */
    public static void lineOnActivityResult(int requestCode, int resultCode, Intent data, Context context, int maxLoginFailCount) {
        mLoginLine.onActivityResult(requestCode, resultCode, data, context, maxLoginFailCount);
    }

    public static void twitterLogin(Activity activity, ModoLoginTwitterCallback callback) {
        mLoginTwitter.login(activity, null, callback);
    }

    public static void vkLogin(Activity activity, ModoLoginVKCallback<VKAccessToken> callback) {
        mLoginVK.login(activity, null, callback);
    }

    public static void vkOnActivityResult(int requestCode, int resultCode, Intent data) {
        mLoginVK.onActivityResult(requestCode, resultCode, data);
    }

    public static void wechatLogin(Activity activity) {
        // No callback is passed, so this method reports no result to its caller.
        mLoginWX.login(activity, null, null);
    }

    /**
     * U is the user info type; rnLogin uses the raw type, so userInfo is not type checked.
     */
    public interface LoginCallback<U> {

        void success(U userInfo);

        void failed();

        void openConversation(String param);
    }
}
