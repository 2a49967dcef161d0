/*
 * Shows the React Native "errorToast" page with an error text and the app language, and turns the
 * page's buttons into actions. open keeps the callback in a static field and passes the text in
 * the "errorInfo" extra; getLaunchOptions reads it back for the page. "reload" goes to the
 * callback, while "showCustomerService" and "error_toast_close" both just close the screen.
 */
package com.lorriria.game.module_rn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.game.library_base.ModoUtil;
import com.lorriria.game.module_rn.base.ModoReactBaseActivity;
import com.lorriria.game.module_rn.constant.EventBusContents;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;

public class ModoReactErrorToastActivity extends ModoReactBaseActivity {

    /**
     * Static, so the most recent open call decides which callback receives reloadApp; open accepts
     * null, which the event handler checks for.
     */
    private static ReactErrorToastCallback mCallback;
    /**
     * Filled from the intent when launch options are built; it stays null if the activity has no
     * intent, and the page then gets a null "errorInfo".
     */
    private String mErrorInfo;

    public static void open(Context context, String errorInfo, ReactErrorToastCallback callback) {
        mCallback = callback;
        Intent intent = new Intent(context, ModoReactErrorToastActivity.class);
        intent.putExtra("errorInfo", errorInfo);
        startActivity(context, intent);
    }

    @Override
    protected void onEvenMainThread(int type, Object event) {
        if (type == EventBusContents.EVENT_RN) {
            JsonObject jsonObject = new JsonParser().parse(event.toString()).getAsJsonObject();
            String key = jsonObject.get("event").getAsString();
            switch (key) {
                case "showCustomerService":
                    finish();
                    break;
                case "reload":
                    // reload leaves the screen open; only the callback reacts.
                    if (mCallback != null) mCallback.reloadApp();
                    break;
                case "error_toast_close":
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new ReactActivityDelegate(this, getMainComponentName()) {
            @Override
            protected Bundle getLaunchOptions() {
                Intent intent = getIntent();
                if (intent != null) {
                    mErrorInfo = intent.getStringExtra("errorInfo");
                }
                Bundle bundle = getLanchBundle();
                bundle.putString("errorInfo", mErrorInfo);
                bundle.putString("lang", ModoUtil.getRnLang());
                return bundle;
            }

            @Override
            protected ReactRootView createRootView() {
                return new RNGestureHandlerEnabledRootView(ModoReactErrorToastActivity.this);
            }
        };
    }

    @Override
    protected String getMainComponentName() {
        return "errorToast";
    }

    public interface ReactErrorToastCallback {
        void reloadApp();
    }
}
