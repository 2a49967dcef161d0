// Stand-in for the VK SDK (not served): login opens the VK sign-in screen (VKWebViewAuthActivity)
// for a result with REQUEST_CODE; onActivityResult reads that result into the callback.
package com.vk.api.sdk;

import android.app.Activity;
import android.content.Intent;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthCallback;
import com.vk.api.sdk.ui.VKWebViewAuthActivity;

public class VK {

    public static final int REQUEST_CODE = 282;
    public static final int AUTH_CANCELED = 1;

    public static void login(Activity activity) {
        activity.startActivityForResult(new Intent(activity, VKWebViewAuthActivity.class), REQUEST_CODE);
    }

    /**
     * Returns false (and calls nothing) for other request codes.
     */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKAuthCallback callback) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra(VKWebViewAuthActivity.EXTRA_ACCESS_TOKEN);
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onLogin(new VKAccessToken(data.getIntExtra(VKWebViewAuthActivity.EXTRA_USER_ID, 0), token));
        } else {
            callback.onLoginFailed(AUTH_CANCELED);
        }
        return true;
    }
}
