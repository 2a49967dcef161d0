/*
 * Runs a Twitter login by building a TwitterLoginButton that is never shown, giving it a callback
 * that relays success or failure to the caller, and clicking it in code. The button is kept in a
 * field only while a login is waiting for its answer.
 */
package com.lorriria.game.module_login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorriria.game.module_login.intf.ModoLoginTwitterCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

/**
 * Twitter login through a TwitterLoginButton. The activity hands its results to
 * getTwitterLogin(), which exists from login() until that login's answer.
 */
public class ModoLoginTwitterSDK {

    private TwitterLoginButton mTwitterLogin;

    /**
     * Nothing to set up: the login button carries the whole flow.
     */
    public void init(Context context) {
    }

    public void login(Activity activity, Object param, final ModoLoginTwitterCallback<Result<TwitterSession>> callback) {
        // A new button is built for each login and never added to a layout. A second login made
        // before the first one answers replaces it.
        mTwitterLogin = new TwitterLoginButton(activity);
        mTwitterLogin.setCallback(new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // The field is cleared before reporting, so getTwitterLogin returns null once the
                // answer has arrived and the activity must check for null.
                mTwitterLogin = null;
                Log.d("ModoLoginTwitterSDK", "success: userId=" + result.data.getUserId());
                callback.success(result);
            }

            @Override
            public void failure(TwitterException exception) {
                mTwitterLogin = null;
                Log.d("ModoLoginTwitterSDK", "failure: " + exception.getMessage());
                callback.failure(exception);
            }
        });
        mTwitterLogin.performClick();
    }

    public TwitterLoginButton getTwitterLogin() {
        return mTwitterLogin;
    }
}
