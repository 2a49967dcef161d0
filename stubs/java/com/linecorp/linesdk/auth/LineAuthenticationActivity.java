// Stand-in for the LINE SDK (not served): the LINE sign-in screen. The user types a user id and
// signs in (a new access token is issued) or cancels; the answer goes back to the caller as the
// activity result. A run may answer the login with createResultIntent itself.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("LINE");
        final EditText userId = new EditText(this);
        userId.setHint("User id");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            String id = userId.getText().toString().trim();
            if (TextUtils.isEmpty(id)) {
                userId.setError("User id");
                return;
            }
            setResult(RESULT_OK, createResultIntent(id, id, UUID.randomUUID().toString().replace("-", "")));
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(title);
        layout.addView(userId);
        layout.addView(signIn);
        layout.addView(cancel);
        setContentView(layout);
    }
}
