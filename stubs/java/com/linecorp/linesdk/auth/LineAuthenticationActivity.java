// Stand-in for the LINE SDK (not served): the LINE sign-in screen, opened for a result. The service
// answers with the intent of createResultIntent (or cancels), as the start command's `result`
// command or a test does.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;

public class LineAuthenticationActivity extends Activity {

    static final String EXTRA_CHANNEL_ID = "channel_id";
    static final String EXTRA_RESULT = "result";
    static final String EXTRA_USER_ID = "user_id";
    static final String EXTRA_DISPLAY_NAME = "display_name";
    static final String EXTRA_ACCESS_TOKEN = "access_token";
    static final String EXTRA_ERROR = "error";

    public static Intent createResultIntent(String userId, String displayName, String accessToken) {
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, RESULT_OK);
        data.putExtra(EXTRA_USER_ID, userId);
        data.putExtra(EXTRA_DISPLAY_NAME, displayName);
        data.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
        return data;
    }

    public static Intent createErrorIntent(String message) {
        return new Intent().putExtra(EXTRA_ERROR, message);
    }
}
