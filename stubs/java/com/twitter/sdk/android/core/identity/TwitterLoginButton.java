// Stand-in for Twitter Kit (not served): the login button. A click opens the Twitter sign-in
// screen (OAuthActivity) for a result with REQUEST_CODE; the activity hands its results to
// onActivityResult, which answers the callback.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Only the context constructor exists, so unlike Twitter Kit's button, which also has the
 * (Context, AttributeSet) constructor, this one cannot be inflated from a layout file.
 */
public class TwitterLoginButton extends Button {

    public static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> mCallback;

    public TwitterLoginButton(Context context) {
        super(context);
        setOnClickListener(v -> authorize());
    }

    public void setCallback(Callback<TwitterSession> callback) {
        mCallback = callback;
    }

    private void authorize() {
        if (mCallback == null) {
            throw new IllegalStateException("Callback must not be null");
        }
        if (!(getContext() instanceof Activity)) {
            throw new IllegalStateException("TwitterLoginButton requires an activity");
        }
        Activity activity = (Activity) getContext();
        activity.startActivityForResult(new Intent(activity, OAuthActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || mCallback == null) {
            return;
        }
        String error = data == null ? null : data.getStringExtra(OAuthActivity.EXTRA_ERROR);
        if (resultCode == Activity.RESULT_OK && data != null && error == null
                && data.getStringExtra(OAuthActivity.EXTRA_TOKEN) != null) {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra(OAuthActivity.EXTRA_TOKEN),
                    data.getStringExtra(OAuthActivity.EXTRA_SECRET));
            TwitterSession session = new TwitterSession(token, data.getLongExtra(OAuthActivity.EXTRA_USER_ID, 0),
                    data.getStringExtra(OAuthActivity.EXTRA_USER_NAME));
            mCallback.success(new Result<>(session));
        } else {
            mCallback.failure(new TwitterException(error != null ? error : "Authorization failed, request was canceled."));
        }
    }
}
