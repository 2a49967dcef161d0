// Stand-in for the Facebook Login SDK (not served): the Facebook sign-in screen, opened for a result. The service
// answers with the intent of createResultIntent (or cancels), as the start command's `result`
// command or a test does.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class FacebookActivity extends Activity {

    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_TOKEN = "access_token";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ERROR = "error";

    public static Intent createResultIntent(String userId, String accessToken) {
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, userId);
        data.putExtra(EXTRA_TOKEN, accessToken);
        return data;
    }

    public static Intent createErrorIntent(String message) {
        return new Intent().putExtra(EXTRA_ERROR, message);
    }
}
