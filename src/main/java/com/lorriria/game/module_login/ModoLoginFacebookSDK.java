/*
 * Wraps the Facebook LoginManager. login registers a callback on this object's CallbackManager and
 * then starts a read-permission login. Each of the three Facebook outcomes is passed to the
 * matching method of the caller's callback. The CallbackManager is created lazily, so login works
 * without init.
 */
package com.lorriria.game.module_login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lorriria.game.module_login.intf.ModoLoginFacebookCallback;

import java.util.Collections;

/**
 * Facebook login. The login screen answers through the activity's onActivityResult, which hands
 * the result to getCallbackManager().
 */
public class ModoLoginFacebookSDK {

    /**
     * Null until init or the first login, so getCallbackManager can return null before then.
     */
    private CallbackManager mCallbackManager;

    public void init(Context context) {
        mCallbackManager = CallbackManager.Factory.create();
    }

    public void login(Activity activity, Object param, final ModoLoginFacebookCallback<LoginResult> callback) {
        if (mCallbackManager == null) {
            init(activity);
        }
        // The callback is registered before the login starts so that the result has a receiver;
        // each login registers again with its new callback.
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d("ModoLoginFacebookSDK", "onSuccess: userId=" + loginResult.getAccessToken().getUserId());
                callback.success(loginResult);
            }

            @Override
            public void onCancel() {
                Log.d("ModoLoginFacebookSDK", "onCancel");
                callback.cancel();
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("ModoLoginFacebookSDK", "onError: " + error.getMessage());
                callback.error(error);
            }
        });
        // Only public_profile is requested; on success the result's access token supplies the user
        // id that is logged.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public CallbackManager getCallbackManager() {
        return mCallbackManager;
    }
}
