package com.lorriria.game.module_login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.lorriria.game.module_login.intf.ModoLoginLineCallback;

/**
 * LINE login: opens the LINE screen for a result with REQUEST_CODE. The activity hands that
 * result to onActivityResult, which answers the callback of the last login.
 */
public class ModoLoginLineSDK {

    public static final int REQUEST_CODE = 20000;
    public static final String CHANNEL_ID = "YOUR_LINE_CHANNEL_ID";

    private ModoLoginLineCallback mCallback;
    private int mFailCount;

    /**
     * LINE needs no set-up; the channel id goes with each login.
     */
    public void init(Context context) {
    }

    public void login(Activity activity, Object param, ModoLoginLineCallback callback) {
        mCallback = callback;
        mFailCount = 0;
        startLogin(activity);
    }

    private void startLogin(Activity activity) {
        activity.startActivityForResult(LineLoginApi.getLoginIntent(activity, CHANNEL_ID), REQUEST_CODE);
    }

    /**
     * A LINE error reopens the LINE screen until maxLoginFailCount attempts have failed in a row;
     * then, or on cancel, the failure is reported.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context, int maxLoginFailCount) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        if (result.isSuccess()) {
            Log.d("ModoLoginLineSDK", "loginSuccess: userId=" + result.getUserId());
            mCallback.loginSuccess(result.getUserId(), result.getDisplayName(), result.getAccessToken());
            return;
        }
        mFailCount++;
        if (!result.isCanceled() && mFailCount < maxLoginFailCount && context instanceof Activity) {
            startLogin((Activity) context);
            return;
        }
        Log.d("ModoLoginLineSDK", "loginFailure: " + result.getErrorMessage());
        mCallback.loginFailure(result.getErrorMessage());
    }
}
