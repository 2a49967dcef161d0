// Stand-in for the VK SDK (not served): the VK sign-in screen. The user types a numeric user id
// and signs in (a new access token is issued) or cancels; the answer goes back to the caller as
// the activity result. A run may answer the login with createResultIntent itself.
package com.vk.api.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.UUID;

public class VKWebViewAuthActivity extends Activity {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";

    public static Intent createResultIntent(int userId, String accessToken) {
        Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, userId);
        data.putExtra(EXTRA_ACCESS_TOKEN, accessToken);
        return data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("VK");
        final EditText userId = new EditText(this);
        userId.setHint("User id (number)");
        userId.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            int id;
            try {
                id = Integer.parseInt(userId.getText().toString().trim());
            } catch (NumberFormatException e) {
                userId.setError("User id (number)");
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
