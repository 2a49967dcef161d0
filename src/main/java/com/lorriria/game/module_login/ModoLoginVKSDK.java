/*
 * Starts VK's login with the activity and keeps only the caller's callback. The later activity
 * result goes to VK.onActivityResult, which calls back with either a token or an error code.
 */
package com.lorriria.game.module_login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.lorriria.game.module_login.intf.ModoLoginVKCallback;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;

/**
 * VK login: opens the VK screen for a result; the activity hands that result to
 * onActivityResult, which answers the callback of the last login.
 */
public class ModoLoginVKSDK {

    private ModoLoginVKCallback<VKAccessToken> mCallback;

    public void login(Activity activity, Object param, ModoLoginVKCallback<VKAccessToken> callback) {
        mCallback = callback;
        VK.login(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Copied to a local variable so the anonymous callback reports to the callback that was
        // current when this result arrived.
        final ModoLoginVKCallback<VKAccessToken> callback = mCallback;
        if (callback == null) {
            return;
        }
        VK.onActivityResult(requestCode, resultCode, data, new VKAuthCallback() {
            @Override
            public void onLogin(VKAccessToken token) {
                Log.d("ModoLoginVKSDK", "onLogin: userId=" + token.getUserId());
                callback.success(token);
                callback.vkSuccess(token.getUserId(), token.getAccessToken());
            }

            @Override
            public void onLoginFailed(int errorCode) {
                Log.d("ModoLoginVKSDK", "onLoginFailed: " + errorCode);
                // The VK error code goes only to the log; the caller's failed() receives nothing.
                callback.failed();
            }
        });
    }
}
