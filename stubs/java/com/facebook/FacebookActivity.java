// Stand-in for the Facebook Login SDK (not served): the Facebook sign-in screen. The user types a
// user id and signs in (a new access token is issued) or cancels; the answer goes back to the
// caller as the activity result. A run may answer the login with createResultIntent itself.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Facebook");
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
            setResult(RESULT_OK, createResultIntent(id, UUID.randomUUID().toString().replace("-", "")));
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
