package com.lorriria.game.module_rn.line;

import android.app.Activity;
import android.content.Intent;

import com.lorriria.game.module_login.ModoLoginLineSDK;
import com.lorriria.game.module_login.intf.ModoLoginLineCallback;
import com.lorriria.game.module_modo_sdk.ModoSdkLoginEntry;

/**
 * LINE login of the React Native pages. It runs the SDK's LINE flow (ModoLoginLineSDK), which
 * opens the LINE screen for a result with REQUEST_CODE (20000); the activity hands that result back here.
 */
public class LineManager {

    public static final int REQUEST_CODE = ModoLoginLineSDK.REQUEST_CODE;

    /**
     * The first failed result is reported; the LINE screen is not reopened.
     */
    private static final int MAX_LOGIN_FAIL_COUNT = 1;

    public void login(Activity activity, ModoLoginLineCallback callback) {
        ModoSdkLoginEntry.lineLogin(activity, callback);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        ModoSdkLoginEntry.lineOnActivityResult(requestCode, resultCode, data, activity, MAX_LOGIN_FAIL_COUNT);
    }
}
