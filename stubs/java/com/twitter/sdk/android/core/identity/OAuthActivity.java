// Stand-in for Twitter Kit (not served): the Twitter sign-in screen. The user types a numeric
// user id and signs in (a new token and secret are issued) or cancels; the answer goes back to the
// caller as the activity result. A run may answer the login with createResultIntent itself.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Twitter");
        final EditText userId = new EditText(this);
        userId.setHint("User id (number)");
        userId.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            long id;
            try {
                id = Long.parseLong(userId.getText().toString().trim());
            } catch (NumberFormatException e) {
                userId.setError("User id (number)");
                return;
            }
            setResult(RESULT_OK, createResultIntent(id, "user" + id, newSecret(), newSecret()));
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

    private static String newSecret() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
