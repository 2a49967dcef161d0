// Stand-in for Twitter Kit (not served): the Twitter sign-in screen, opened for a result. The service
// answers with the intent of createResultIntent (or cancels), as the start command's `result`
// command or a test does.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

public class OAuthActivity extends Activity {

    static final String EXTRA_TOKEN = "tk";
    static final String EXTRA_SECRET = "ts";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_USER_NAME = "screen_name";
    static final String EXTRA_ERROR = "auth_error";

    public static Intent createResultIntent(long userId, String userName, String token, String secret) {
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, userId);
        data.putExtra(EXTRA_USER_NAME, userName);
        data.putExtra(EXTRA_TOKEN, token);
        data.putExtra(EXTRA_SECRET, secret);
        return data;
    }

    public static Intent createErrorIntent(String message) {
        return new Intent().putExtra(EXTRA_ERROR, message);
    }
}
