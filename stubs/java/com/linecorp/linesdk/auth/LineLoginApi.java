// Stand-in for the LINE SDK (not served): the intent that opens the LINE sign-in screen
// (LineAuthenticationActivity) and the reading of its result.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class LineLoginApi {

    public static Intent getLoginIntent(Context context, String channelId) {
        Intent intent = new Intent(context, LineAuthenticationActivity.class);
        intent.putExtra(LineAuthenticationActivity.EXTRA_CHANNEL_ID, channelId);
        return intent;
    }

    /**
     * The outcome carried by the screen's result intent; a null intent means cancelled.
     */
    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        if (intent == null) {
            return LineLoginResult.canceled();
        }
        String error = intent.getStringExtra(LineAuthenticationActivity.EXTRA_ERROR);
        if (error != null) {
            return LineLoginResult.error(error);
        }
        String accessToken = intent.getStringExtra(LineAuthenticationActivity.EXTRA_ACCESS_TOKEN);
        if (intent.getIntExtra(LineAuthenticationActivity.EXTRA_RESULT, Activity.RESULT_CANCELED) != Activity.RESULT_OK
                || accessToken == null) {
            return LineLoginResult.canceled();
        }
        return LineLoginResult.success(intent.getStringExtra(LineAuthenticationActivity.EXTRA_USER_ID),
                intent.getStringExtra(LineAuthenticationActivity.EXTRA_DISPLAY_NAME), accessToken);
    }
}
