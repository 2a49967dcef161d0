// Stand-in for the VK SDK (not served): the VK sign-in screen, opened for a result. The service
// answers with the intent of createResultIntent (or cancels), as the start command's `result`
// command or a test does.
package com.vk.api.sdk.ui;

import android.app.Activity;
import android.content.Intent;

public class VKWebViewAuthActivity extends Activity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static Intent createResultIntent(int userId, String accessToken) {
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, userId);
        data.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
        return data;
    }
}
