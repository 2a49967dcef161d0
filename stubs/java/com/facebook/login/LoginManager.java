// Stand-in for the Facebook Login SDK (not served): opens the Facebook sign-in screen
// (FacebookActivity) for a result with the Login request code; the result comes back through the
// CallbackManager the callback was registered on.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static LoginManager sInstance;

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * Unlike the SDK, which throws FacebookException for a CallbackManager its Factory did not
     * make, this stub casts and fails with ClassCastException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(
                CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                        String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_TOKEN);
                        if (!TextUtils.isEmpty(error)) {
                            callback.onError(new FacebookException(error));
                        } else if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(token)) {
                            AccessToken accessToken = new AccessToken(token, data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
                            AccessToken.setCurrentAccessToken(accessToken);
                            callback.onSuccess(new LoginResult(accessToken));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logOut() {
        // Unlike the SDK, this stub clears only the token, not the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
